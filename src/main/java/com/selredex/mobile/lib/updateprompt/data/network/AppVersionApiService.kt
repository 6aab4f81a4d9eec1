/*
 * Retrofit interface for the app-version check. invoke builds a Gson-backed client on the server
 * URL from BuildEndpointStorage. The single GET sends the request fields as query parameters,
 * along with a User-Agent the caller supplies.
 */
package com.selredex.mobile.lib.updateprompt.data.network

import com.selredex.mobile.lib.extensions.StringExtensions
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.updateprompt.data.model.AppVersionResponse
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/** The app-version check on the build's server. */
interface AppVersionApiService {

    /**
     * A relative path, resolved against the base URL; Retrofit requires that base URL to end in a
     * slash.
     */
    @GET("web.php/app/version")
    suspend fun getLatestVersionSuccessResponseModel(
        @Header("User-Agent") userAgent: String,
        @Query("platform") platform: String,
        @Query("currentAppVersion") currentAppVersion: String,
        @Query("currentTime") currentTime: String,
    ): AppVersionResponse?

    companion object {
        // The server URL is read once, here; a client keeps it even if the storage changes later.
        operator fun invoke(buildEndpointStorage: BuildEndpointStorage): AppVersionApiService = Retrofit.Builder()
            .baseUrl(StringExtensions.safeAddSlash(buildEndpointStorage.serverUrl))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AppVersionApiService::class.java)
    }
}

/*
 * Resolves the user's configuration for the current OAuth token. getUserConfig builds the
 * Authorization header and returns the cached result when the header matches. Otherwise it fetches
 * the configuration over Retrofit, caches it and passes its mileage-tracker accounts to storage.
 * The cache lives in the companion, so all instances share one loaded configuration.
 */
package com.selredex.mobile.lib.userconfig.domain.usecase

import android.content.Context
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.oauth.domain.model.token.getAuthorizationHeader
import com.selredex.mobile.lib.extensions.StringExtensions
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorage
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.MileageTrackerAccountStorageFactory
import com.selredex.mobile.lib.userconfig.domain.models.UserConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The signed-in user's configuration, loaded from the server once per OAuth token (a new login
 * loads it again); each load stores its mileage-tracker accounts. Null when nobody is signed in or
 * the server cannot be reached.
 */
class UserConfigUseCase(
    private val oAuthStorage: OAuthStorage,
    private val buildEndpointStorage: BuildEndpointStorage,
    private val mileageTrackerAccountStorage: MileageTrackerAccountStorage,
) {

    interface UserConfigApi {
        @GET("web.php/mesh/userconfig")
        suspend fun getUserConfig(@Header("Authorization") authorization: String, @Query("platform") platform: String): UserConfig
    }

    /**
     * JvmName keeps this getter's JVM name from clashing with getUserConfig(), so Java callers see
     * userConfig().
     */
    @get:JvmName("userConfig")
    val userConfig: UserConfig? get() = getUserConfig()

    fun getUserConfig(): UserConfig? {
        val header = oAuthStorage.findOAuthToken()?.getAuthorizationHeader() ?: return null
        // The cache key is the whole header, so a refreshed token gives a different header and
        // forces a reload.
        loaded?.let { if (it.first == header) return it.second }
        return try {
            // runBlocking holds the calling thread until the request returns, while the IO
            // dispatcher runs the request itself.
            runBlocking(Dispatchers.IO) { api().getUserConfig(header, "android") }.also {
                loaded = header to it
                // A response without accounts saves an empty list.
                mileageTrackerAccountStorage.saveAll(it.mileageTrackerAccounts.orEmpty())
            }
        } catch (e: Exception) {
            // A failed load leaves the cache as it was, so the next call tries again.
            null
        }
    }

    /**
     * The client is built on every load, so a changed server URL takes effect on the next fetch.
     */
    private fun api() = Retrofit.Builder()
        .baseUrl(StringExtensions.safeAddSlash(buildEndpointStorage.serverUrl))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(UserConfigApi::class.java)

    companion object {
        @Volatile
        private var loaded: Pair<String, UserConfig>? = null

        @JvmStatic
        fun createInstance(context: Context) =
            UserConfigUseCase(
                OAuthStorageFactory.createManualInstance(context),
                BuildEndpointStorage.getInstance(context),
                MileageTrackerAccountStorageFactory.createInstance(context),
            )
    }
}

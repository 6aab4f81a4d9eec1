/*
 * A Retrofit interface with one suspending POST that sends the token body and an Authorization
 * header. The JSON answer is parsed with Gson. create reads the base URL from
 * SessionBaseUrlStorage at the moment it runs, so an instance stays bound to the session URL of
 * that moment; a later session needs a new instance.
 */
package com.selredex.mobile.lib.pushnotifications.data.network

import com.selredex.mobile.lib.extensions.stripEeCl
import com.selredex.mobile.lib.logger.domain.error.BaseUrlNullException
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.pushnotifications.data.remote.model.GsonPushNotificationRegistrationRequest
import com.selredex.mobile.lib.pushnotifications.data.remote.model.GsonPushNotificationRegistrationResult
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Registers the device's push token with the server of the session, under the same Mesh resource
 * path as the device update (lib.mesh DeviceService).
 */
interface PushNotificationRegistrationApi {

    /**
     * A relative path, resolved against the base URL, which Retrofit requires to end with a slash.
     * As a suspend function returning the body, the call throws on a non-2xx reply instead of
     * returning a result.
     */
    @POST("oauth/web.php/mesh/resource/push-notification")
    suspend fun registerPushNotificationToken(
        @Header("Authorization") authHeader: String,
        @Body request: GsonPushNotificationRegistrationRequest
    ): GsonPushNotificationRegistrationResult

    companion object {
        /** Built on the session's base URL; throws [BaseUrlNullException] when there is no session. */
        fun create(): PushNotificationRegistrationApi = Retrofit.Builder()
            .baseUrl(SessionBaseUrlStorage.getInstance().baseUrl?.stripEeCl() ?: throw BaseUrlNullException())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PushNotificationRegistrationApi::class.java)
    }
}

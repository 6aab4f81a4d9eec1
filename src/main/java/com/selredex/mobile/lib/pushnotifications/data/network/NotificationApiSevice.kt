/*
 * Declares the Retrofit service for running a quick action attached to a push notification, sent
 * as a POST with an Authorization header and a JSON body. The companion builds the service from
 * the stored server URL, passed through stripEeCl, using the shared RetrofitClientFactory
 * instance.
 */
package com.selredex.mobile.lib.pushnotifications.data.network

import com.selredex.mobile.lib.extensions.stripEeCl
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory
import com.selredex.mobile.lib.network.data.retrofit.model.Config
import com.selredex.mobile.lib.pushnotifications.data.remote.model.GsonNotificationActionRequest
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface NotificationApiSevice {

  /**
   * The path is resolved against the base URL given in createApiService; because the suspend call
   * returns Unit, the caller sees only completion or a thrown exception.
   */
  @POST("mobile/web.php/notification-quick-action/execute")
  suspend fun sendAction(@Header("Authorization") authHeader: String, @Body request: GsonNotificationActionRequest)

  companion object {
    fun createApiService(buildEndpointStorage: BuildEndpointStorage): NotificationApiSevice {
      val baseUrl = buildEndpointStorage.serverUrl.stripEeCl()
      return RetrofitClientFactory.getInstance().createApiService(
        config = Config(baseUrl),
        clazz = NotificationApiSevice::class.java
      )
    }
  }
}

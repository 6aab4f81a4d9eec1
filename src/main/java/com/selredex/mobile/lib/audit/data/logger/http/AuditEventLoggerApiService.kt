/*
 * Wraps a Retrofit interface built by RetrofitClientFactory with the given base URL, connectivity
 * interceptor and latency detector, and exposes one blocking upload.
 */
package com.selredex.mobile.lib.audit.data.logger.http

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The site's audit-event upload: a batch of events as a JSON array, answered with {success}.
 */
class AuditEventLoggerApiService(
    baseUrl: String,
    connectivityInterceptor: ConnectivityInterceptor,
    latencyDetector: LatencyDetector
) {
    /**
     * Built once per service and reused for every upload. Retrofit's body() is null for a reply
     * that is not successful, so the upload then returns null.
     */
    private val api = RetrofitClientFactory.createApiService(
        baseUrl, AuditEventLoggerApi::class.java, connectivityInterceptor, latencyDetector
    )

    /** Blocks: the upload service calls it on its own thread. */
    fun uploadAuditEvents(events: JsonArray): JsonObject? = api.uploadAuditEvents(events).execute().body()

    /**
     * The relative path is resolved against baseUrl, and the array is sent as the request body.
     */
    interface AuditEventLoggerApi {
        @POST("web.php/mobileaudit/event/uploadAuditEvent/")
        fun uploadAuditEvents(@Body events: JsonArray): Call<JsonObject>
    }
}

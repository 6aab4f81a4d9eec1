package com.selredex.mobile.lib.audit.data.logger.http

import android.content.Context
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

/**
 * Factory for creating instances of `AuditEventLoggerApiService`s
 * that use Retrofit as the underlying HTTP Engine.
 */
class RetrofitAuditEventLoggerApiServiceFactory(private val context: Context) :
    AuditEventLoggerApiServiceFactory {
    /**
     * Builds a new service on every call; the connectivity interceptor comes from getInstance
     * while the latency detector is created fresh each time from the same context.
     */
    override fun createApiService(baseUrl: String): AuditEventLoggerApiService = AuditEventLoggerApiService(
        baseUrl,
        ConnectivityInterceptor.getInstance(context),
        LatencyDetector.createInstance(context)
    )
}

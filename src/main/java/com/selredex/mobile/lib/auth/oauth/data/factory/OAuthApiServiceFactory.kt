package com.selredex.mobile.lib.auth.oauth.data.factory

import com.selredex.mobile.lib.auth.oauth.data.api.OAuthService
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

/**
 * OAuthApiServiceFactory is an interface for creating OAuth API service instances.
 */
interface OAuthApiServiceFactory {
    /**
     * Creates an OAuth API service instance using the provided base URL, connectivity interceptor, and latency detector.
     *
     * @param baseUrl The base URL for the OAuth API.
     * @param connectivityInterceptor The connectivity interceptor for managing network connectivity.
     * @param latencyDetector The latency detector for measuring network latency.
     * @return An instance of [OAuthService].
     */
    fun createApiService(
        baseUrl: String,
        connectivityInterceptor: ConnectivityInterceptor,
        latencyDetector: LatencyDetector
    ): OAuthService
}

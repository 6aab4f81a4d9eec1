package com.selredex.mobile.lib.auth.oauth.data.factory

import com.selredex.mobile.lib.auth.oauth.domain.repository.OAuthRepository
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

/**
 * OAuthRepositoryFactory is an interface for creating OAuth repository instances.
 */
interface OAuthRepositoryFactory {
    /**
     * Creates an instance of [OAuthRepository] using the provided parameters.
     *
     * @param baseUrl The base URL for the OAuth repository.
     * @param connectivityInterceptor The connectivity interceptor for managing network connectivity.
     * @param latencyDetector The latency detector for measuring network latency.
     * @return An instance of [OAuthRepository].
     */
    fun createInstance(
        baseUrl: String,
        connectivityInterceptor: ConnectivityInterceptor,
        latencyDetector: LatencyDetector
    ): OAuthRepository
}

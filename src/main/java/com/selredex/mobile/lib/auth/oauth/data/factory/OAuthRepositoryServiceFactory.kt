/*
 * Builds an OAuthRepository by passing a Retrofit-based API service factory, along with the
 * caller's base URL, connectivity interceptor and latency detector, into an
 * OAuthRepositoryService.
 */
package com.selredex.mobile.lib.auth.oauth.data.factory

import com.selredex.mobile.lib.auth.oauth.data.OAuthRepositoryService
import com.selredex.mobile.lib.auth.oauth.domain.repository.OAuthRepository
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

/**
 * Responsible for creating an instance of [OAuthRepository] using the provided parameters.
 */
class OAuthRepositoryServiceFactory : OAuthRepositoryFactory {
    /**
     * @see OAuthRepositoryFactory.createInstance
     */
    override fun createInstance(
        baseUrl: String,
        connectivityInterceptor: ConnectivityInterceptor,
        latencyDetector: LatencyDetector
    ): OAuthRepository {
        // Each call creates a new RetrofitOAuthApiServiceFactory and a new repository, and the
        // three arguments are handed over unchanged alongside that factory.
        return OAuthRepositoryService(
            RetrofitOAuthApiServiceFactory(),
            baseUrl,
            connectivityInterceptor,
            latencyDetector
        )
    }
}

/*
 * Produces the OAuthService API by handing the base URL, the OAuthService interface class and the
 * two network helpers to RetrofitClientFactory.
 */
package com.selredex.mobile.lib.auth.oauth.data.factory

import com.selredex.mobile.lib.auth.oauth.data.api.OAuthService
import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor
import com.selredex.mobile.lib.network.domain.latency.LatencyDetector

/**
 * Implementation of [OAuthApiServiceFactory] to create OAuth API service instances using Retrofit.
 */
class RetrofitOAuthApiServiceFactory : OAuthApiServiceFactory {
    /**
     * @see OAuthApiServiceFactory.createApiService
     */
    override fun createApiService(
        baseUrl: String,
        connectivityInterceptor: ConnectivityInterceptor,
        latencyDetector: LatencyDetector
    ): OAuthService {
        // OAuthService::class.java tells the client factory which interface type to return, while
        // the base URL, interceptor and latency detector are passed along exactly as the caller
        // gave them.
        return RetrofitClientFactory.createApiService(
            baseUrl,
            OAuthService::class.java,
            connectivityInterceptor,
            latencyDetector
        )
    }
}

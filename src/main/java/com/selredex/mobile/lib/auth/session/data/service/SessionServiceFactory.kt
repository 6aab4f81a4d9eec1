/*
 * Builds the Retrofit-backed session service: a config with one interceptor becomes a SessionApi
 * client, which HttpSessionService wraps together with the base URL and session storages.
 */
package com.selredex.mobile.lib.auth.session.data.service

import com.selredex.mobile.lib.auth.session.domain.interceptor.UnexpectedSessionResponseInterceptor
import com.selredex.mobile.lib.auth.session.domain.service.SessionService
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory
import com.selredex.mobile.lib.network.data.retrofit.model.Config
import com.selredex.mobile.lib.network.domain.BaseUrlStorage

object SessionServiceFactory {
    @JvmStatic
    fun createInstance(
        baseUrlStorage: BaseUrlStorage,
        sessionStorage: SessionStorage
    ): SessionService {
        // The base URL is fixed here, and the BaseUrlStorage passed in goes to HttpSessionService
        // rather than into this config.
        val config =
            Config(
                baseUrl = "https://www.portal.example",
                interceptors = listOf(UnexpectedSessionResponseInterceptor()),
            )
        val retrofitApiService = RetrofitClientFactory.getInstance().createApiService(config, SessionApi::class.java)
        return HttpSessionService(retrofitApiService, baseUrlStorage, sessionStorage)
    }
}

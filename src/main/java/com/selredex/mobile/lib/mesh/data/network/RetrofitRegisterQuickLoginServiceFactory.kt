/*
 * Turns a base URL into a RegisterQuickLoginService by wrapping it in a Config and passing it,
 * with the service interface class, to RetrofitClientFactory.getInstance(). The class keeps no
 * state, so every call repeats these steps.
 */
package com.selredex.mobile.lib.mesh.data.network

import com.selredex.mobile.lib.mesh.domain.network.RegisterQuickLoginService
import com.selredex.mobile.lib.mesh.domain.network.RegisterQuickLoginServiceFactory
import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory
import com.selredex.mobile.lib.network.data.retrofit.model.Config

/**
 * A service factory for creating Retrofit-based implementations of interface [RegisterQuickLoginService].
 */

class RetrofitRegisterQuickLoginServiceFactory : RegisterQuickLoginServiceFactory {

    /**
     * The repository supplies baseUrl already stripped with stripEeCl and null-checked.
     */
    override fun createApiService(baseUrl: String): RegisterQuickLoginService {

        val config = Config(baseUrl)
        val retrofitClientFactory = RetrofitClientFactory.getInstance()
        return retrofitClientFactory.createApiService(
            config,
            RegisterQuickLoginService::class.java
        )
    }
}

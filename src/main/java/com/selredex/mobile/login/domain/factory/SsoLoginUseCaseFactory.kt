package com.selredex.mobile.login.domain.factory

import android.content.Context

import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.login.data.LoginService
import com.selredex.mobile.login.data.SsoService
import com.selredex.mobile.login.domain.SsoLoginUseCase

object SsoLoginUseCaseFactory {
    /**
     * Static so Java callers can use it without the INSTANCE reference.
     */
    @JvmStatic
    fun createInstance(context: Context): SsoLoginUseCase {
        // Builds the service on the build endpoint storage for this context.
        return SsoLoginUseCase(SsoService(LoginService(BuildEndpointStorage.getInstance(context))))
    }
}

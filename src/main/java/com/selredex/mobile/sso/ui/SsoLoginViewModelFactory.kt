/*
 * Builds an SsoLoginViewModel from a Context by creating five collaborators: an OAuth use case, a
 * cookie management use case, a resource provider, a login navigator and build endpoint storage.
 */
package com.selredex.mobile.sso.ui

import android.content.Context
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.sso.domain.usecase.SsoCookieManagementUseCase
import com.selredex.mobile.sso.domain.usecase.SsoOAuthUseCase

/**
 * Factory for [SsoLoginViewModel]
 */
object SsoLoginViewModelFactory {

    /**
     * Creates instance of [SsoLoginViewModel]
     */
    fun createInstance(
        context: Context
    ) : SsoLoginViewModel {
        // Arguments are positional, so their order must match the SsoLoginViewModel constructor;
        // only the cookie use case is created without the context.
        return SsoLoginViewModel(
            SsoOAuthUseCase.Factory.createInstance(context),
            SsoCookieManagementUseCase.createInstance(),
            ResourceProvider.Factory.createInstance(context),
            LoginNavigator.Factory.createInstance(context),
            BuildEndpointStorage.getInstance(context)
        )
    }
}

/*
 * Builds a QuickLoginSetupViewModel by creating its setup use case, resource provider and login
 * navigator from the given context and passing them positionally in that order.
 */
package com.selredex.mobile.quicklogin.ui.viewmodel

import android.content.Context

import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.quicklogin.domain.QuickLoginSetupUseCase

object QuickLoginSetupViewModelFactory {

    fun createInstance(context: Context): QuickLoginSetupViewModel {
        val quickLoginSetupUseCase = QuickLoginSetupUseCase.Factory.createInstance(context)
        // Constructed directly with the given context, whereas QuickLoginViewModelFactory goes
        // through ResourceProvider.Factory with the application context.
        val resourceProvider = ResourceProvider(context)
        val loginNavigator = LoginNavigator.Factory.createInstance(context)

        return QuickLoginSetupViewModel(
            quickLoginSetupUseCase,
            resourceProvider,
            loginNavigator
        )
    }

}

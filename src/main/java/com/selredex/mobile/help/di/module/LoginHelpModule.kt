/*
 * Dagger module for the login help graph. It registers LoginHelpViewModel in the ViewModel map
 * under its class and supplies the password recovery service. It also declares
 * LoginHelpSubComponent, so its factory can be obtained from the parent.
 */
package com.selredex.mobile.help.di.module

import android.content.Context

import androidx.lifecycle.ViewModel

import com.selredex.mobile.help.di.component.LoginHelpSubComponent
import com.selredex.mobile.help.passwordrecovery.data.factory.PasswordRecoveryServiceFactory
import com.selredex.mobile.help.passwordrecovery.domain.PasswordRecoveryApiService
import com.selredex.mobile.help.ui.viewmodel.LoginHelpViewModel
import com.selredex.mobile.lib.di.PerActivity
import com.selredex.mobile.lib.di.ViewModelKey
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage

import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

/**
 * Listing the subcomponent here makes LoginHelpSubComponent.Factory available in the parent graph.
 */
@Module(subcomponents = [LoginHelpSubComponent::class])
abstract class LoginHelpModule {

    /**
     * The map entry is keyed by ViewModelKey, so a map consumer can look up this view model by its
     * class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LoginHelpViewModel::class)
    abstract fun bindLoginHelpViewModel(viewModel: LoginHelpViewModel): ViewModel

    @Module
    companion object {

        /**
         * PerActivity scope keeps one service for each LoginHelpComponent instance; Context is not
         * provided by this module and must come from the graph's dependencies.
         */
        @PerActivity
        @Provides
        fun providePasswordRecoveryService(context: Context): PasswordRecoveryApiService =
            PasswordRecoveryServiceFactory.getInstance(
                context,
                SessionBaseUrlStorage.getInstance()
            )
    }
}

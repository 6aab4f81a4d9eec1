package com.selredex.mobile.settings.account.ui

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selredex.mobile.lib.account.preferredlogin.notification.PreferredLoginNotificationService
import com.selredex.mobile.lib.account.preferredlogin.service.PreferredLoginServiceFactory
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.data.repository.CheckQuickLoginUseCase
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase

class AccountSettingsViewModelFactory(private val context: Context) :
    ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is ignored. This factory always returns an AccountSettingsViewModel, so the
     * unchecked cast only holds when that class is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Dependencies are built from the given context on each call. Only the view model's first
        // creation reaches here, because the provider reuses it afterwards.
        return AccountSettingsViewModel(
            sessionStorage = SessionStorageFactory.createInstance(),
            preferredLoginStorage = PreferredLoginStorageFactory.getInstance(context = context),
            preferredLoginService = PreferredLoginServiceFactory.getInstance(context = context),
            preferredLoginNotificationService = PreferredLoginNotificationService.createInstance(context = context),
            resourceProvider = ResourceProvider.Factory.createInstance(context = context),
            userConfigUseCase = UserConfigUseCase.createInstance(context = context),
            oAuthStorage = OAuthStorageFactory.createManualInstance(context = context),
            loginNavigator = LoginNavigator.Factory.createInstance(context = context),
            checkQuickLoginUseCase = CheckQuickLoginUseCase.Factory.getInstance(context = context)
        ) as T
    }
}

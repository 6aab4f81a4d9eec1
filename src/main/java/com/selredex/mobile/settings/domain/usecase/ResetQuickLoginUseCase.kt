/*
 * Clears the stored quick-login data, then starts the login activity for an ESS account marked as
 * coming from user settings.
 */
package com.selredex.mobile.settings.domain.usecase

import android.content.Context

import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCaseFactory
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.data.navigator.model.LoginNavigationDetail

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class ResetQuickLoginUseCase @Inject constructor(
    @ApplicationContext private val context: Context
) {
    fun resetQuickLogin(auditCallSite: String) {
        // Both collaborators are created from the application context on every call instead of
        // being injected, and clearQuickLogin returns before the login intent is built and
        // started.
        ClearQuickLoginUseCaseFactory.createInstance(context)
            .clearQuickLogin(auditCallSite)
        LoginNavigator.Factory.createInstance(context)
            .getLoginIntent(
                LoginNavigationDetail(
                    accountType = AccountType.ESS,
                    isFromUserSetting = true
                )
            ).also(context::startActivity)
    }
}

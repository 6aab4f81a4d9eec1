/*
 * Builds a TetherViewModel by creating five of its dependencies from the given Context, while the
 * caller supplies the ShortcutUseCase directly.
 */
package com.selredex.mobile.pushnotifications.ui.viewmodel.factory

import android.content.Context
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCaseFactory
import com.selredex.mobile.lib.navigation.shortcutAndWidget.usecase.ShortcutUseCase
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.pushnotifications.domain.usecase.DeepLinkTetherUseCase
import com.selredex.mobile.pushnotifications.domain.usecase.PushNotificationTetherUseCase
import com.selredex.mobile.pushnotifications.ui.viewmodel.TetherViewModel

object TetherViewModelFactory {

    /**
     * Each call makes new dependency instances through their own createInstance factories, passed
     * in the order of the TetherViewModel constructor's parameters.
     */
    fun createInstance(context: Context, useCase: ShortcutUseCase): TetherViewModel {
        return TetherViewModel(
            PushNotificationTetherUseCase.createInstance(context),
            UserConfigUseCase.createInstance(context),
            DeepLinkTetherUseCase.createInstance(context),
            OAuthTokenRepository.createInstance(context),
            ClearQuickLoginUseCaseFactory.createInstance(context),
            useCase
        )
    }
}

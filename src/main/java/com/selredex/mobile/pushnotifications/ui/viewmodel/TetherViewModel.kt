/*
 * Picks the screen that follows a notification tap or a deep link, off the main thread, and posts
 * it as an Intent. The URL comes from the notification extra first and from the one-shot deep-link
 * slot second. The checks then run in this order: the session token, the choice of site, and the
 * user config's accounts for that site.
 */
package com.selredex.mobile.pushnotifications.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.extensions.containsSystemCl
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCase
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.navigation.shortcutAndWidget.usecase.ShortcutUseCase
import com.selredex.mobile.lib.userconfig.domain.models.hasClAccounts
import com.selredex.mobile.lib.userconfig.domain.models.hasEeAccounts
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.pushnotifications.domain.usecase.DeepLinkTetherUseCase
import com.selredex.mobile.pushnotifications.domain.usecase.PushNotificationTetherUseCase
import com.selredex.mobile.shared.account.Actions as AccountActions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Ties a tapped push notification, or the deep link the app was opened with, to the portal: the
 * page opens in the employee or client site it names (ESS / client redirect with the page as
 * "redirect"). Without a signed-in session the page is kept for the login, which opens it; a user
 * whose config holds no account of that site goes to the landing page.
 *
 * The factory also hands over the quick-login reset and the shortcuts, which routing does not use.
 */
class TetherViewModel(
    private val pushNotificationTetherUseCase: PushNotificationTetherUseCase,
    private val userConfigUseCase: UserConfigUseCase,
    private val deepLinkTetherUseCase: DeepLinkTetherUseCase,
    private val oAuthTokenRepository: OAuthTokenRepository,
    @Suppress("unused") private val clearQuickLoginUseCase: ClearQuickLoginUseCase,
    @Suppress("unused") private val shortcutUseCase: ShortcutUseCase,
) : ViewModel() {

    /**
     * Written with postValue because it is set from an IO coroutine, where setValue is not
     * allowed.
     */
    private val _route = MutableLiveData<Intent>()

    /** The screen to open next. */
    val route: LiveData<Intent> = _route

    /**
     * The storage and config reads in routeFor run on Dispatchers.IO. The posted Intent reaches
     * observers on the main thread.
     */
    fun tether(intent: Intent) {
        viewModelScope.launch(Dispatchers.IO) { _route.postValue(routeFor(intent)) }
    }

    private fun routeFor(intent: Intent): Intent {
        // The notification's URI wins. The deep-link slot is only read, and so only emptied, when
        // the intent carries no usable URI.
        val url = pushNotificationTetherUseCase.getTetherUrl(intent) ?: deepLinkTetherUseCase.takeTetherUrl()
        // With no manual token the URL is put back for the login, which opens it after signing in.
        // A null URL keeps nothing, so the slot stays empty.
        if (oAuthTokenRepository.findManualOAuthToken() == null) {
            url?.let { deepLinkTetherUseCase.keepForLogin(it) }
            return Actions.getLoginIntent()
        }
        // containsSystemCl is called even on a null URL. A true result picks the client (MSS)
        // redirect over the ESS one.
        val client = url.containsSystemCl()
        val userConfig = userConfigUseCase.getUserConfig()
        // Example: a client URL and a config that has only employee accounts gives hasClAccounts
        // false, so the landing page opens. A null config also leads to the landing page.
        if (userConfig == null || !(if (client) userConfig.hasClAccounts() else userConfig.hasEeAccounts())) {
            return Actions.getLandingPageIntent()
        }
        // setPackage limits the implicit redirect action to this app's package. With no URL, the
        // redirect opens without the "redirect" extra.
        return Intent(if (client) AccountActions.MSS_REDIRECT else AccountActions.ESS_REDIRECT)
            .setPackage(PACKAGE_NAME)
            .apply { url?.let { putExtra("redirect", it) } }
    }

    private companion object {
        const val PACKAGE_NAME = "com.selredex.mobile"
    }
}

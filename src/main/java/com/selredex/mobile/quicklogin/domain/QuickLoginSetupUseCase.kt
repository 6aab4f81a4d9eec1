/*
 * Turns a finished manual OAuth login into a saved quick login. setup copies the token from manual
 * secure storage into quick-login token storage, marks the session as logged in with the given
 * account type, and saves a QuickLogin record holding the login method and a display name. It then
 * logs an analytics event and starts the OAuth session timer. The manual token must already be
 * stored, otherwise setup throws OAuthTokenNotFound before anything is written. The companion
 * factory creates the default storages from a Context.
 */
package com.selredex.mobile.quicklogin.domain

import android.content.Context

import com.selredex.mobile.lib.auth.cipher.domain.model.LoginMethod
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthManualSecureTokenStorage
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthQuickLoginTokenStorage
import com.selredex.mobile.lib.auth.oauth.data.db.factory.OAuthStorageFactory
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.session.data.timer.OAuthSessionTimeFactory
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.auth.session.domain.timer.SessionTimer
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.login.domain.usecase.UpdateDeviceInfoUseCase
import com.selredex.mobile.lib.models.AccountType

/**
 * Given an [OAuthToken] in [OAuthManualSecureTokenStorage], saves into a [QuickLogin] as well as
 * into [QuickLoginStorage].
 */
@LogCtrl(module = LogModule.LOGIN)
class QuickLoginSetupUseCase(
        private val quickLoginStorage: QuickLoginStorage,
        private val sessionStorage: SessionStorage,
        private val oAuthTimer: SessionTimer,
        private val oAuthManualSecureTokenStorage: OAuthManualSecureTokenStorage,
        private val oAuthQuickLoginTokenStorage: OAuthQuickLoginTokenStorage,
        private val updateDeviceInfoUseCase: UpdateDeviceInfoUseCase,
) {
    private val logger: Logger = getLogger()

    /**
     * Saves a [QuickLogin] to storage, using an [OAuthToken].
     *
     * @throws OAuthTokenNotFound The manual token has not been added to [OAuthManualSecureTokenStorage] yet.
     */
    suspend fun setup(loginMethod: LoginMethod, accountType: AccountType) {
        // Retrieve the OAuth token and store it in quick login token storage
        val token = oAuthManualSecureTokenStorage.findOAuthToken() ?: throw OAuthTokenNotFound()
        // The token found in manual storage is saved as-is into quick-login storage, and this
        // method does not remove it from manual storage.
        oAuthQuickLoginTokenStorage.saveOAuthToken(token)
        sessionStorage.setSessionType(accountType)
        // The session type is set before the logged-in flag.
        sessionStorage.setIsLoggedIn(true)
        val quickLogin = QuickLogin().apply {
            method = loginMethod
        }
        // The display name comes from the result of updateDeviceInfo; if that result is null, the
        // quick login is still saved with a null display name.
        quickLogin.displayName = updateDeviceInfoUseCase.updateDeviceInfo()?.displayName
        // The record is saved only after both method and displayName are set, so the stored quick
        // login holds both.
        quickLoginStorage.saveQuickLogin(quickLogin)
        // The analytics event carries the login method's name string.
        logSaveQuickLoginEvent(loginMethod.name)
        // The session timer starts last, so if any earlier step throws, no timer is started.
        oAuthTimer.run()
    }

    private fun logSaveQuickLoginEvent(loginMethod: String) {
        logger.atAnalytics().log(AppBehaviorLogEvent.Ess.registeredQuickLogin(loginMethod))
    }

    /**
     * createInstance casts the storages from OAuthStorageFactory to the manual and quick-login
     * types, so any other returned type fails with ClassCastException when the use case is
     * created.
     */
    companion object Factory {
        /**
         * Creates an instance using the default storages for the given [context].
         */
        @JvmStatic
        fun createInstance(context: Context): QuickLoginSetupUseCase =
            QuickLoginSetupUseCase(
                quickLoginStorage = QuickLoginStorageFactory.getInstance(context),
                sessionStorage = SessionStorageFactory.createInstance(),
                oAuthTimer = OAuthSessionTimeFactory.createInstance(context),
                oAuthManualSecureTokenStorage = OAuthStorageFactory.createManualInstance(context) as OAuthManualSecureTokenStorage,
                oAuthQuickLoginTokenStorage = OAuthStorageFactory.createQuickLoginInstance(context) as OAuthQuickLoginTokenStorage,
                updateDeviceInfoUseCase = UpdateDeviceInfoUseCase.createInstance(context),
        )
    }
}

/*
 * Holds the chooser's logic behind four LiveData streams: state for what the screen shows, and
 * accountToBeOpened, routeUserToLogin and routeToSettings for where it goes next. bindUi reads
 * availability, storage and connectivity and pushes the screen states one by one. switchAccount
 * and submitPassword run in viewModelScope and end in completeAccountSwitch, an error dialog or
 * logout. The session type and base URL in shared storage are what a switch reads and changes, and
 * each jump builds its use case from the base URL stored at that moment.
 */
package com.selredex.mobile.landing.ui

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selredex.mobile.landing.R
import com.selredex.mobile.landing.domain.AppDiscoveryStorage
import com.selredex.mobile.landing.ui.state.AppChooserAccountToBeOpened
import com.selredex.mobile.landing.ui.state.AppChooserDisplayError
import com.selredex.mobile.landing.ui.state.AppChooserDisplayErrorType
import com.selredex.mobile.landing.ui.state.AppChooserManageAccounts
import com.selredex.mobile.landing.ui.state.AppChooserProgressBarType
import com.selredex.mobile.landing.ui.state.AppChooserRouteToSettings
import com.selredex.mobile.landing.ui.state.AppChooserState
import com.selredex.mobile.landing.ui.state.ClientButtonState
import com.selredex.mobile.landing.ui.state.DiscoverManageAccountsState
import com.selredex.mobile.landing.ui.state.ErrorDialogState
import com.selredex.mobile.landing.ui.state.EssButtonState
import com.selredex.mobile.landing.ui.state.JumpState
import com.selredex.mobile.landing.ui.state.ManageAccountsButtonState
import com.selredex.mobile.landing.ui.state.MileageTrackerButtonState
import com.selredex.mobile.landing.ui.state.NoNetworkConnectionDialogState
import com.selredex.mobile.landing.ui.state.PreferredLoginNotificationState
import com.selredex.mobile.landing.ui.state.ProgressBarState
import com.selredex.mobile.lib.account.preferredlogin.service.AccountAvailabilityHelper
import com.selredex.mobile.lib.account.preferredlogin.service.PreferredLoginAvailability
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.extensions.getSystemBaseUrl
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import com.selredex.mobile.shared.account.exception.TokenExpiredException
import com.selredex.mobile.shared.account.jump.plugin.JumpFactory
import com.selredex.mobile.shared.account.jump.plugin.exception.JumpErrorException
import com.selredex.mobile.shared.account.jump.plugin.exception.JumpPasswordException
import com.selredex.mobile.shared.account.jump.plugin.handler.AsyncJumpRouter
import com.selredex.mobile.shared.session.SessionStorageFactory
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * Drives the app chooser (as ess.appchooser.ui.AppChooserViewModel did). Each screen change is an
 * [AppChooserState] pushed through [state]; the button states come first, then the
 * preferred-login note and, offline, the no-network dialog. A switch to the other site jumps from
 * the current session: the jump may ask for the password ([submitPassword]) or open an SSO page
 * ([handleSsoResult]).
 */
class AppChooserViewModel(
    private val mileageTrackerAccessService: MileageTrackerAccessService,
    private val preferredLoginAvailability: PreferredLoginAvailability,
    private val sessionStorage: SessionStorage,
    private val networkConnectivityHelper: NetworkConnectivityHelper,
    private val accountAvailabilityHelper: AccountAvailabilityHelper,
    private val resourceProvider: ResourceProvider,
    private val clearSessionUseCase: ClearSessionUseCase,
    private val userConfigUseCase: UserConfigUseCase,
    private val oAuthStorage: OAuthStorage,
    private val appDiscoveryStorage: AppDiscoveryStorage,
    private val preferredLoginStorage: PreferredLoginStorage,
    private val loginNavigator: LoginNavigator,
    private val jumpFactory: JumpFactory,
    private val baseUrlStorage: BaseUrlStorage = SessionBaseUrlStorage.getInstance(),
) : ViewModel() {

    /**
     * Values are set with setValue, which must run on the main thread; an active observer then
     * receives each value in push order.
     */
    private val _state = MutableLiveData<AppChooserState>()
    val state: LiveData<AppChooserState> get() = _state

    /**
     * Set only by completeAccountSwitch; a value means the account is ready to open.
     */
    private val _accountToBeOpened = MutableLiveData<AppChooserAccountToBeOpened>()
    val accountToBeOpened: LiveData<AppChooserAccountToBeOpened> get() = _accountToBeOpened

    /** The login screen to go back to when the session is gone. */
    private val _routeUserToLogin = MutableLiveData<Intent>()
    val routeUserToLogin: LiveData<Intent> get() = _routeUserToLogin

    /**
     * Only manageAccounts sets it.
     */
    private val _routeToSettings = MutableLiveData<AppChooserRouteToSettings>()
    val routeToSettings: LiveData<AppChooserRouteToSettings> get() = _routeToSettings

    /** The preferred-login note is offered at most once for this view model's lifetime. */
    private var presentedAwarenessNotification = false

    /**
     * Pushes the screen states on every call, so each resume redraws the whole screen from current
     * data.
     */
    fun bindUi(action: String?) {
        _state.value = MileageTrackerButtonState(mileageTrackerAccessService.isLastAuthFound())
        _state.value = EssButtonState(accountAvailabilityHelper.isEssAvailable)
        _state.value = ClientButtonState(accountAvailabilityHelper.isMssAvailable)
        // An incognito session gets neither the manage-accounts button nor its discovery hint.
        val canManageAccounts = !sessionStorage.isIncognito
        _state.value = ManageAccountsButtonState(canManageAccounts)
        // For example, a normal session whose storage hasn't recorded the discovery sends true;
        // after discoveredManageAccounts, it sends false.
        _state.value = DiscoverManageAccountsState(canManageAccounts && !appDiscoveryStorage.hasDiscoveredManageAccounts())
        // With a null action, no note state is pushed at all.
        action?.let {
            // The note is hidden when the chooser was opened with PREFERRED_LOGIN_JUMP, when the
            // setting isn't available, or once it has been presented.
            _state.value = PreferredLoginNotificationState(
                preferredLoginAvailability.isPreferredLoginSettingAvailable &&
                    it != PREFERRED_LOGIN_JUMP && !presentedAwarenessNotification
            )
        }
        // Only true is pushed, so while the device is offline, every bindUi raises the dialog
        // again.
        if (networkConnectivityHelper.isNotOnline()) {
            _state.value = NoNetworkConnectionDialogState(true)
        }
    }

    /**
     * The discovery is persisted in storage, so unlike the note's flag, it outlasts this view
     * model.
     */
    fun discoveredManageAccounts() = appDiscoveryStorage.setDiscoveredManageAccounts(true)

    fun presentedAwarenessNotification() {
        presentedAwarenessNotification = true
    }

    /** The preferred login method as the account type it opens, if it is one. */
    fun getPreferredLoginAsAccountType(): AccountType? = when (preferredLoginStorage.getPreferredLoginMethod()) {
        PreferredLoginMethod.ESS -> AccountType.ESS
        PreferredLoginMethod.M2G -> AccountType.MSS
        else -> null
    }

    /**
     * Offline stops everything; a session of the chosen type is opened as it is; otherwise the
     * app jumps to the other site when the session's jump data allows it.
     */
    fun switchAccount(accountType: AccountType) = viewModelScope.launch {
        try {
            // The checks run in order. Offline shows a dialog and stops; an empty token logs out;
            // tapping the session's own type opens it without a jump; a type the jump data can't
            // reach shows the switch error; only then does the jump run. For example, an ESS
            // session that is online and allowed to jump, tapping client, jumps.
            when {
                networkConnectivityHelper.isNotOnline() -> showErrorDialog(AppChooserDisplayErrorType.ERROR_NO_CONNECTION)
                // The exception is thrown rather than handled here, so the TokenExpiredException
                // catch below does the logout.
                sessionStorage.token.isEmpty() -> throw TokenExpiredException()
                accountType == sessionStorage.sessionType -> completeAccountSwitch(accountType)
                // The general handler catches this; it logs the exception and shows the
                // unable-to-switch dialog.
                !jumpUseCase().canJumpToAccountType(accountType) -> throw JumpErrorException()
                else -> jump(accountType)
            }
        } catch (e: CancellationException) {
            // the screen is gone: nothing to show
        } catch (e: TokenExpiredException) {
            logout()
        } catch (e: Exception) {
            handleError(e, AppChooserDisplayErrorType.ERROR_UNABLE_TO_SWITCH_ACCOUNT)
        }
    }

    private suspend fun jump(accountType: AccountType) {
        // Progress shows before the jump request and is hidden in finally on every outcome.
        showSwitchingProgress(accountType)
        try {
            val jumpUseCase = jumpUseCase()
            // jumpRouter builds a second use case for the router, from the same stored base URL.
            val result = jumpRouter().handleJump(jumpUseCase.getJumpModel(accountType))
            when {
                // JumpState goes to the activity, which opens the SSO page or the password dialog;
                // completion then waits for handleSsoResult or submitPassword.
                result.useSsoJump -> _state.value = JumpState(ssoUrl = jumpUseCase.getJumpSsoUrl(accountType), accountType = accountType)
                result.isPasswordNeeded -> _state.value = JumpState(isOneTimePasswordJumpNeeded = true, accountType = accountType)
                else -> completeJumpLogin(accountType)
            }
        } finally {
            // An exception still propagates after this to switchAccount's handlers.
            hideProgressBar()
        }
    }

    fun submitPassword(password: String, accountType: AccountType?) = viewModelScope.launch {
        try {
            // A null account type skips the request; only finally runs, hiding the bar.
            accountType?.let {
                _state.value = ProgressBarState(true, AppChooserProgressBarType.AUTHENTICATING)
                val result = jumpRouter().handleJumpWithPassword(password, it)
                // An empty redirect counts as a failed jump and shows the general switch error.
                if (result.redirect.isEmpty()) throw JumpErrorException()
                completeJumpLogin(it)
            }
        } catch (e: CancellationException) {
            // the screen is gone: nothing to show
        } catch (e: JumpPasswordException) {
            // A rejected password shows the invalid-password message rather than the general one.
            handleError(e, AppChooserDisplayErrorType.INVALID_PASSWORD)
        } catch (e: TokenExpiredException) {
            logout()
        } catch (e: Exception) {
            handleError(e, AppChooserDisplayErrorType.ERROR_UNABLE_TO_SWITCH_ACCOUNT)
        } finally {
            hideProgressBar()
        }
    }

    /** The SSO page's answer: the base URL and account type of the session it opened. */
    fun handleSsoResult(data: Intent?) {
        // A missing intent or extra reads as empty.
        val baseUrl = data?.getStringExtra("baseUrl").orEmpty()
        // Without a valid account type, or a non-empty base URL, nothing in the session changes.
        val accountType = data?.getSerializableExtra("accountType") as? AccountType ?: return
        if (baseUrl.isEmpty()) return
        // Both values are stored before completeAccountSwitch fires, so observers of
        // accountToBeOpened find them already set.
        sessionStorage.sessionType = accountType
        baseUrlStorage.storeBaseUrl(baseUrl)
        completeAccountSwitch(accountType)
    }

    /** Manage accounts: the app's account settings. */
    fun manageAccounts() {
        // The value stays set; the activity's replay guard keeps a recreated screen from reopening
        // settings.
        _routeToSettings.value = AppChooserManageAccounts
    }

    fun logout() {
        // The intent is built before the session is cleared, so it carries the session type from
        // before clearing.
        val intent = loginNavigator.getLogoutIntent().putExtra(LoginNavigator.EXTRA_ACCOUNT_TYPE, sessionStorage.sessionType)
        clearSessionUseCase.clearSession()
        // The activity starts this intent and finishes itself.
        _routeUserToLogin.value = intent
    }

    /** The site's base URL is rewritten for the other system before the session type changes. */
    private fun completeJumpLogin(accountType: AccountType) {
        // With no stored base URL, nothing is rewritten, but the session type still changes.
        baseUrlStorage.baseUrl?.let { baseUrlStorage.storeBaseUrl(it.getSystemBaseUrl(accountType)) }
        sessionStorage.sessionType = accountType
        completeAccountSwitch(accountType)
    }

    private fun completeAccountSwitch(accountType: AccountType) {
        // LiveData dispatches every setValue, so choosing the same type again still opens it.
        _accountToBeOpened.value = AppChooserAccountToBeOpened(accountType = accountType)
    }

    /**
     * An absent base URL is passed as an empty string.
     */
    private fun jumpUseCase() = jumpFactory.getJumpUseCase(baseUrlStorage.baseUrl.orEmpty())

    /**
     * A fresh router is built on each call, over the session storage the factory creates.
     */
    private fun jumpRouter() = AsyncJumpRouter(jumpUseCase(), SessionStorageFactory.createInstance())

    private fun showSwitchingProgress(accountType: AccountType) {
        // Any type other than ESS shows the client wording.
        val type = if (accountType == AccountType.ESS) AppChooserProgressBarType.SWITCHING_ESS else AppChooserProgressBarType.SWITCHING_CL
        _state.value = ProgressBarState(true, type)
    }

    private fun hideProgressBar() {
        _state.value = ProgressBarState(false)
    }

    private fun handleError(e: Exception, errorType: AppChooserDisplayErrorType) {
        // The error is logged at ERROR level before the dialog appears.
        ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        showErrorDialog(errorType)
    }

    private fun showErrorDialog(errorType: AppChooserDisplayErrorType) {
        // ERROR_UNABLE_TO_SWITCH_ACCOUNT, and any type without its own branch, gets the general
        // switch message.
        val message = resourceProvider.getString(
            when (errorType) {
                AppChooserDisplayErrorType.ERROR_NO_CONNECTION -> R.string.error_network_connection
                AppChooserDisplayErrorType.INVALID_PASSWORD -> R.string.invalid_password
                else -> R.string.account_switch_error_message
            }
        )
        // showObject is always true, so the activity raises an alert for every error pushed.
        _state.value = ErrorDialogState(true, AppChooserDisplayError(message, errorType))
    }

    companion object {
        /**
         * bindUi compares the action with this value and hides the preferred-login note when they
         * match.
         */
        const val PREFERRED_LOGIN_JUMP = "com.selredex.mobile.ess.appchooser.preferred.login.jump"
    }
}

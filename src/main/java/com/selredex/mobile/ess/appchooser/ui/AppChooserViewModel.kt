/*
 * View model for an app chooser screen that decides how to open an ESS or MSS account and reports
 * every UI change as LiveData. A single state stream carries button visibility, progress, error,
 * no-network and jump states. Two separate streams carry the account to open and a request to
 * return to login. switchAccount picks one of three routes: an error when offline, quick login
 * through a stored default account, or a jump. A jump can finish directly, ask for a password
 * (answered through submitPassword), or hand back an SSO URL (finished through handleSsoResult).
 * Every successful route ends in completeAccountSwitch, and each launched flow hides the progress
 * bar in a finally block.
 */
package com.selredex.mobile.ess.appchooser.ui

import android.content.Intent

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.selredex.mobile.ess.appchooser.helper.viewmodel.QuickLoginAuthenticateHelper
import com.selredex.mobile.landing.ui.state.AppChooserAccountToBeOpened
import com.selredex.mobile.landing.ui.state.AppChooserDisplayError
import com.selredex.mobile.landing.ui.state.AppChooserDisplayErrorType
import com.selredex.mobile.landing.ui.state.AppChooserProgressBarType
import com.selredex.mobile.landing.ui.state.AppChooserRouterUserToLogin
import com.selredex.mobile.landing.ui.state.AppChooserState
import com.selredex.mobile.landing.ui.state.ClientButtonState
import com.selredex.mobile.landing.ui.state.ErrorDialogState
import com.selredex.mobile.landing.ui.state.EssButtonState
import com.selredex.mobile.landing.ui.state.JumpState
import com.selredex.mobile.landing.ui.state.ManageAccountsButtonState
import com.selredex.mobile.landing.ui.state.MileageTrackerButtonState
import com.selredex.mobile.landing.ui.state.NoNetworkConnectionDialogState
import com.selredex.mobile.landing.ui.state.PreferredLoginNotificationState
import com.selredex.mobile.landing.ui.state.ProgressBarState
import com.selredex.mobile.ess.login.jump.LinkJumpSessionUseCase
import com.selredex.mobile.lib.account.preferredlogin.service.AccountAvailabilityHelper
import com.selredex.mobile.ess.preferredlogin.service.PreferredLoginService
import com.selredex.mobile.ess.preferredlogin.usecase.PreferredLoginUseCase
import com.selredex.mobile.lib.auth.token.data.TokenStorage
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.exception.TokenExpiredException
import com.selredex.mobile.shared.account.jump.plugin.JumpUseCase
import com.selredex.mobile.shared.account.jump.plugin.exception.JumpErrorException
import com.selredex.mobile.shared.account.jump.plugin.exception.JumpPasswordException
import com.selredex.mobile.shared.account.jump.plugin.handler.AsyncJumpRouter
import com.selredex.mobile.shared.account.quicklogin.QuickLoginErrorUseCase
import com.selredex.mobile.shared.account.service.QuickLoginAuthException
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.shared.coroutine.ScopedViewModel
import com.selredex.mobile.lib.extensions.getSystemBaseUrl
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.shared.session.SessionStorage
import com.selredex.mobile.shared.util.NetworkConnectivityHelper

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppChooserViewModel(
    private val accountStorage: AccountStorage,
    private val tokenStorage: TokenStorage,
    private val mileageTrackerAccessService: MileageTrackerAccessService,
    private val preferredLoginService: PreferredLoginService,
    private val quickLoginAuthenticate: QuickLoginAuthenticateHelper,
    private val quickLoginErrorUseCase: QuickLoginErrorUseCase,
    private var sessionStorage: SessionStorage,
    private var networkConnectivityHelper: NetworkConnectivityHelper,
    private var jumpUseCase: JumpUseCase,
    private var asyncJumpRouter: AsyncJumpRouter,
    private var linkJumpSessionUseCase: LinkJumpSessionUseCase,
    private var baseUrlStorage: BaseUrlStorage,
    private val accountAvailabilityHelper: AccountAvailabilityHelper,
    private val preferredLoginUseCase: PreferredLoginUseCase
) : ScopedViewModel() {

    /**
     * One stream holds every kind of screen state, so each assignment replaces the last one. With
     * setValue, an active observer receives each value in order, but an inactive observer gets
     * only the latest value when it becomes active.
     */
    private val _state: MutableLiveData<AppChooserState> = MutableLiveData()
    val state: LiveData<AppChooserState> get() = _state

    /**
     * Holds the mileage tracker visibility from the last run of setMileageTrackerButtonState.
     */
    private var isMileageTrackerAvailable: Boolean = false

    /**
     * Set to true once by presentedAwarenessNotification and never reset in this class. From then
     * on, setPreferredLoginNotificationState emits shouldShow = false for the rest of this view
     * model's life.
     */
    private var presentedAwarenessNotification: Boolean = false

    /**
     * Emitted by useExistingSession and completeAccountSwitch, in both cases with routeToWebView =
     * true.
     */
    private val _accountToBeOpened: MutableLiveData<AppChooserAccountToBeOpened> = MutableLiveData()
    val accountToBeOpened: LiveData<AppChooserAccountToBeOpened> get() = _accountToBeOpened

    /**
     * Emitted only by logout.
     */
    private val _routeUserToLogin: MutableLiveData<AppChooserRouterUserToLogin> = MutableLiveData()
    val routeUserToLogin: LiveData<AppChooserRouterUserToLogin> get() = _routeUserToLogin

    /**
     * Emits the four button states, then the optional awareness notification state, then checks
     * the network. Because the network check runs last, an offline device ends with
     * NoNetworkConnectionDialogState as the current state value. When action is null, no
     * notification state is emitted at all.
     */
    fun bindUi(action: String?) {
        setMileageTrackerButtonState()
        setEssButtonState()
        setClientButtonState()
        setManageAccountsButtonState()
        action?.let {
            setPreferredLoginNotificationState(it)
        }
        checkForNetworkConnection()
    }

    /**
     * The branches are checked in order: offline, then a stored default account (quick login),
     * then jump permission. So an account with quick login never reaches the jump check.
     * Exceptions thrown by routeToWebView or jump are sorted by the catch clauses below.
     */
    fun switchAccount(accountType: AccountType) = launch {
        try {
            if (networkConnectivityHelper.isNotOnline) {
                showErrorDialog(errorType = AppChooserDisplayErrorType.ERROR_NO_CONNECTION)
                return@launch
            } else if (hasQuickLogin(accountType)) {
                routeToWebView(accountType)
                return@launch
            } else if (jumpUseCase.canJumpToAccountType(accountType) == false) {
                // This plain Exception lands in the generic catch, which logs it and shows
                // ERROR_UNABLE_TO_SWITCH_ACCOUNT.
                throw Exception()
            } else {
                jump(accountType)
            }
        } catch (e: CancellationException) {
            // do nothing, because the coroutine launched is cancelled which should not show the error dialog
        } catch (e: TokenExpiredException) {
            //User's token has expired server side, so redirect the user to the login page
            logout()
        } catch (e: Exception) {
            // Also receives the non-QuickLoginAuthException errors that performSwitchAccount
            // rethrows.
            handleError(e, AppChooserDisplayErrorType.ERROR_UNABLE_TO_SWITCH_ACCOUNT)
        }
    }

    /**
     * An empty session token counts as expired, and the TokenExpiredException makes switchAccount
     * call logout. If the requested type already matches the current session, the view model opens
     * it without authenticating. Otherwise performSwitchAccount runs quick login authentication.
     */
    @Throws(TokenExpiredException::class)
    internal suspend fun routeToWebView(accountType: AccountType) {
        if (isSessionExpired()) {
            throw TokenExpiredException()
        } else if (isActiveSession(accountType)) {
            useExistingSession(accountType)
        } else {
            performSwitchAccount(accountType)
        }
    }

    /**
     * Needs both a non-empty "baseUrl" extra and an "accountType" extra that is an AccountType.
     * With a null intent, a missing or empty URL, or an extra of another type, nothing happens and
     * no progress is shown.
     */
    fun handleSsoResult(data: Intent?) {
        val baseUrl: String = data?.getStringExtra("baseUrl") ?: ""
        val nullableAccountType = data?.getSerializableExtra("accountType") as? AccountType
        nullableAccountType?.let { accountType ->
            if (baseUrl.isNotEmpty()) {
                ssoJumpSuccess(accountType, baseUrl)
            }
        }
    }

    /**
     * The session type and base URL are stored before the SSO quick login is linked, so the link
     * call and completeAccountSwitch see the new values.
     */
    private fun ssoJumpSuccess(accountType: AccountType, baseUrl: String) =
        launch {
            try {
                showSwitchingProgress(accountType)
                sessionStorage.sessionType = accountType
                baseUrlStorage.storeBaseUrl(baseUrl)
                // Only the linking call runs on the IO dispatcher. Execution then returns to the
                // launching coroutine's context, so completeAccountSwitch sets its LiveData there,
                // not on IO.
                withContext(Dispatchers.IO) {
                    linkJumpSessionUseCase.linkSsoQuickLogin(accountType)
                }
                completeAccountSwitch(accountType)
            } catch (e: TokenExpiredException) {
                //User's token has expired server side, so redirect the user to the login page
                logout()
            } catch (e: Exception) {
                handleError(e, AppChooserDisplayErrorType.ERROR_UNABLE_TO_SWITCH_ACCOUNT)
            } finally {
                // Runs after completeAccountSwitch or the error dialog, so ProgressBarState(false)
                // becomes the latest value on the state stream.
                hideProgressBar()
            }
        }


    /**
     * This method does not catch exceptions. Failures from getJumpModel or handleJump propagate to
     * switchAccount, while finally still hides the progress bar.
     */
    internal suspend fun jump(accountType: AccountType) {
        showSwitchingProgress(accountType)
        try {
            val jumpResultModel = jumpUseCase.getJumpModel(accountType)
            val jumpRouterResultModel = asyncJumpRouter.handleJump(jumpResultModel)
            when {
                // useSsoJump is checked before isPasswordNeeded, so if both flags are true the SSO
                // state wins.
                jumpRouterResultModel.useSsoJump -> _state.value = JumpState(
                    ssoUrl = jumpUseCase.getJumpSsoUrl(accountType),
                    accountType = accountType
                )
                // No switch happens here. submitPassword is the method that takes a password and
                // an account type and continues the jump through handleJumpWithPassword.
                jumpRouterResultModel.isPasswordNeeded -> {
                    //Require user entered password
                    _state.value = JumpState(
                        isPasswordRequired = true,
                        accountType = accountType
                    )
                }
                else -> {
                    //If our jump returns successfully
                    completeJumpLogin(accountType)
                }
            }
        } finally {
            hideProgressBar()
        }
    }

    /**
     * Compares against the session type last stored by completeJumpLogin or ssoJumpSuccess.
     */
    private fun isActiveSession(accountType: AccountType) =
        (accountType == sessionStorage.sessionType)

    /**
     * Sends the same event as completeAccountSwitch but skips authentication and the progress bar.
     */
    private fun useExistingSession(accountType: AccountType) {
        _accountToBeOpened.value = AppChooserAccountToBeOpened(
            routeToWebView = true,
            accountType = accountType
        )
    }

    /**
     * A false authentication result shows a generic switch error. A QuickLoginAuthException gets
     * its own dialog, with the message id passed as decimal text and the error intent attached.
     * Any other exception is rethrown so switchAccount logs it and shows
     * ERROR_UNABLE_TO_SWITCH_ACCOUNT, after finally has hidden the progress bar.
     */
    @VisibleForTesting
    internal suspend fun performSwitchAccount(accountType: AccountType) {
        try {
            showSwitchingProgress(accountType)
            if (isAuthenticateSuccessful(accountType)) {
                completeAccountSwitch(accountType)
            } else {
                showErrorDialog(errorType = AppChooserDisplayErrorType.ERROR_UNABLE_TO_SWITCH_ACCOUNT)
            }
        } catch (e: Exception) {
            when (e) {
                is QuickLoginAuthException -> {
                    showErrorDialog(
                        message = quickLoginErrorUseCase.getErrorMessageId(e).toString(),
                        errorType = AppChooserDisplayErrorType.ERROR_QUICK_LOGIN_AUTH_EXCEPTION_ERROR,
                        errorIntent = quickLoginErrorUseCase.getErrorIntent(e)
                    )
                }
                else -> throw e
            }
        } finally {
            hideProgressBar()
        }
    }

    @VisibleForTesting
    internal suspend fun isAuthenticateSuccessful(accountType: AccountType): Boolean {
        // When reached from switchAccount, hasQuickLogin has already confirmed this lookup is not
        // null for the same account type.
        val accountIDLDO = accountStorage.findDefaultAccount(accountType)
        return quickLoginAuthenticate.authenticate(accountIDLDO)
    }

    @VisibleForTesting
    internal fun completeAccountSwitch(accountType: AccountType) {
        _accountToBeOpened.value = AppChooserAccountToBeOpened(
            routeToWebView = true,
            accountType = accountType
        )
    }

    private fun setEssButtonState() {
        _state.value = EssButtonState(shouldShow = accountAvailabilityHelper.isEssAvailable)
    }

    private fun setClientButtonState() {
        _state.value = ClientButtonState(shouldShow = accountAvailabilityHelper.isMssAvailable)
    }

    /**
     * The Manage Accounts button shows only while a token is stored.
     */
    private fun setManageAccountsButtonState() {
        _state.value = ManageAccountsButtonState(shouldShow = tokenStorage.storedToken != null)
    }

    /**
     * The notification shows only if the preferred login setting is available, the action is not
     * the preferred-login jump action, and the notification has not been presented yet. For
     * example, passing that jump action always gives shouldShow = false.
     */
    private fun setPreferredLoginNotificationState(action: String) {
        val showAwarenessNotification = preferredLoginService.isPreferredLoginSettingAvailable &&
                action != "com.selredex.mobile.ess.appchooser.preferred.login.jump" &&
                !presentedAwarenessNotification

        _state.value = PreferredLoginNotificationState(shouldShow = showAwarenessNotification)
    }

    private fun setMileageTrackerButtonState() {
        val shouldShow = mileageTrackerAccessService.isLastAuthFound

        _state.value = MileageTrackerButtonState(shouldShow)

        this.isMileageTrackerAvailable = shouldShow
    }

    /**
     * Every error path goes through here, so the dialog state always has shouldShow = true. The
     * intent is non-null only for quick login auth errors.
     */
    private fun showErrorDialog(
        message: String = "",
        errorType: AppChooserDisplayErrorType,
        errorIntent: Intent? = null
    ) {
        _state.value = ErrorDialogState(
            shouldShow = true,
            errorMessage = AppChooserDisplayError(
                errorMessage = message,
                errorType = errorType,
                errorIntent = errorIntent
            )
        )
    }

    /**
     * ESS maps to SWITCHING_ESS and MSS to SWITCHING_CL. Other account types show nothing, but
     * callers still emit a hide state in their finally blocks.
     */
    @VisibleForTesting
    internal fun showSwitchingProgress(accountType: AccountType) {
        when (accountType) {
            AccountType.ESS -> {
                showProgressBar(
                    progressBarType = AppChooserProgressBarType.SWITCHING_ESS
                )
            }
            AccountType.MSS -> {
                showProgressBar(
                    progressBarType = AppChooserProgressBarType.SWITCHING_CL
                )
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * When the type is null, the constructor is called without a type, so the state carries no
     * switching or authenticating variant.
     */
    private fun showProgressBar(showProgressBar: Boolean = true, progressBarType: AppChooserProgressBarType? = null) {
        if (progressBarType != null) {
            _state.value = ProgressBarState(showProgressBar, progressBarType)
        } else {
            _state.value = ProgressBarState(showProgressBar)
        }
    }

    /**
     * Every call in this class passes no type, so hiding always emits ProgressBarState(false)
     * without a type.
     */
    private fun hideProgressBar(progressBarType: AppChooserProgressBarType? = null) =
            showProgressBar(false, progressBarType)

    fun presentedAwarenessNotification() {
        presentedAwarenessNotification = true
    }

    fun getPreferredLoginAsAccountType(): AccountType? = preferredLoginUseCase.getPreferredLoginAsAccountType()

    /**
     * Any stored default account for the type counts as quick login being available.
     */
    private fun hasQuickLogin(accountType: AccountType) = accountStorage.findDefaultAccount(accountType) != null

    /**
     * An empty session token is the only sign of expiry checked here.
     */
    private fun isSessionExpired() = sessionStorage.token.isEmpty()

    fun logout() {
        // Passes the current session type, which may still be the previous account if a switch was
        // in progress.
        _routeUserToLogin.value = AppChooserRouterUserToLogin(sessionStorage.sessionType, true)
    }

    /**
     * If accountType is null, the block is skipped and only the hide state in finally is emitted.
     * A non-empty redirect completes the login. An empty redirect throws JumpErrorException, which
     * falls into the generic catch.
     */
    fun submitPassword(password: String, accountType: AccountType?) = launch {
        try {
            accountType?.let onSuccess@{
                showProgressBar(progressBarType = AppChooserProgressBarType.AUTHENTICATING)
                val jumpResult = asyncJumpRouter.handleJumpWithPassword(password, accountType)
                if (jumpResult.redirect.isNotEmpty()) {
                    completeJumpLogin(accountType)
                    return@onSuccess
                }
                //For some reason we failed to do a quick jump, throw exception
                throw JumpErrorException()
            }
        } catch (e: CancellationException) {
            // do nothing, because the coroutine launched is cancelled which should not show the error dialog
        } catch (e: JumpPasswordException) {
            // This catch is listed before the generic Exception catch, so a wrong password gets
            // INVALID_PASSWORD instead of the generic switch error.
            handleError(e, AppChooserDisplayErrorType.INVALID_PASSWORD)
        } catch (e: Exception) {
            handleError(e, AppChooserDisplayErrorType.ERROR_UNABLE_TO_SWITCH_ACCOUNT)
        } finally {
            hideProgressBar()
        }
    }

    @VisibleForTesting
    internal fun handleError(e: Exception, errorType: AppChooserDisplayErrorType) {
        // Logs first, then shows a dialog with only the error type and no message or intent.
        ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        showErrorDialog(errorType = errorType)
    }

    /**
     * Handles the completion of the jump/quick login flow for ess/mss
     */
    private fun completeJumpLogin(accountType: AccountType) {
        // The new base URL is derived from the stored one for the target account and saved before
        // the session type changes. Observers of accountToBeOpened therefore see both values
        // already updated.
        val baseUrl = baseUrlStorage.getBaseUrl()
        val newBaseUrl = baseUrl.getSystemBaseUrl(accountType)
        baseUrlStorage.storeBaseUrl(newBaseUrl)
        sessionStorage.sessionType = accountType
        completeAccountSwitch(accountType)
    }

    private fun checkForNetworkConnection() {
        // This only ever shows the dialog. Being online emits nothing, so no earlier dialog state
        // is cleared.
        if (networkConnectivityHelper.isNotOnline) {
            _state.value = NoNetworkConnectionDialogState(shouldShow = true)
        }
    }
}

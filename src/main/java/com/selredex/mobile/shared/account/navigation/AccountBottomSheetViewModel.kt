/*
 * Drives an account bottom sheet that lets the user jump from the current session to one of the EE
 * or CL jump accounts. At construction it takes a snapshot of both filtered account lists, and the
 * has/single checks and both jump entry points read only those snapshots. A jump runs on the main
 * dispatcher under a supervisor job and turns the progress state on and off around the router
 * call. It publishes one outcome: a browser-switch result, a plain jump result, an error state or
 * a route-to-login state.
 */
package com.selredex.mobile.shared.account.navigation

import android.content.Intent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selredex.mobile.shared.R
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.LoginActionRouter
import com.selredex.mobile.shared.account.exception.TokenExpiredException
import com.selredex.mobile.shared.account.jump.helper.filterAccounts
import com.selredex.mobile.shared.account.jump.model.JumpAccount
import com.selredex.mobile.shared.account.jump.model.JumpResultModel
import com.selredex.mobile.shared.account.jump.plugin.aggregate.AccountAggregator
import com.selredex.mobile.shared.account.jump.plugin.handler.AsyncJumpRouter
import com.selredex.mobile.shared.account.jump.storage.JumpAccountStorage
import com.selredex.mobile.shared.account.quicklogin.QuickLoginErrorUseCase
import com.selredex.mobile.shared.account.service.QuickLoginAuthException
import com.selredex.mobile.shared.account.state.ErrorState
import com.selredex.mobile.shared.account.state.ProgressState
import com.selredex.mobile.shared.account.state.RouteToLoginState
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorage
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.shared.session.SessionStorage
import com.selredex.mobile.shared.session.helper.QuickLoginDisplaySettings

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * View model for the account bottom sheet.
 */
class AccountBottomSheetViewModel(
    private val sessionStorage: SessionStorage,
    private val jumpAccountStorage: JumpAccountStorage,
    private val accountAggregator: AccountAggregator,
    private val featureFlagStorage: FeatureFlagStorage,
    private val asyncJumpRouter: AsyncJumpRouter,
    private var quickLoginErrorUseCase: QuickLoginErrorUseCase,
    private val accountStorage: AccountStorage,
    private val loginActionRouter: LoginActionRouter,
    private val quickLoginDisplaySettings: QuickLoginDisplaySettings?
) : ViewModel(), CoroutineScope {

    /**
     * A SupervisorJob keeps one failed jump coroutine from cancelling the scope, so later jumps
     * can still be launched.
     */
    private val job: Job = SupervisorJob()
    /**
     * The main dispatcher lets jump() set LiveData values directly rather than posting them.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val _browserSwitch: MutableLiveData<JumpResultModel> = MutableLiveData()

    val browserSwitch: LiveData<JumpResultModel>
        get() = _browserSwitch

    /**
     * These four LiveData fields are observed by the UI and are written only from jump(), which
     * runs on the main dispatcher.
     */
    var jumpResultModel: MutableLiveData<JumpResultModel> = MutableLiveData()
    var errorState: MutableLiveData<ErrorState> = MutableLiveData()
    var routeToLoginState: MutableLiveData<RouteToLoginState> = MutableLiveData()
    var progressState: MutableLiveData<ProgressState> = MutableLiveData()

    /**
     * Both lists are assigned once in init and never refreshed, so accounts added or filtered
     * later are not seen by this instance.
     */
    private val eeJumpAccountList: List<JumpAccount>
    private val clJumpAccountList: List<JumpAccount>

    /**
     * For an ESS session with the redesign flag off, this returns the default ESS account's
     * display name. Any non-ESS session reads the CL jump data whatever the flag says.
     */
    val currentlyLoggedInAs: String
        get() = if (sessionStorage.sessionType == AccountType.ESS) {
            if (featureFlagStorage.isClRedesignFlagEnabled()) {
                jumpAccountStorage.findEeJumpData().getCurrentlyLoggedInAs()
            } else {
                accountDisplayName
            }
        } else {
            jumpAccountStorage.findClJumpData().getCurrentlyLoggedInAs()
        }

    val sessionType: AccountType
        get() = sessionStorage.sessionType

    private val accountDisplayName: String
        get() {
            // The result is empty when there is no session token, no default ESS account, or a
            // null display name.
            var displayName: String? = ""
            if (hasSessionToken()) {
                val account = accountStorage.findDefaultAccount(AccountType.ESS)
                if (account != null) {
                    displayName = account.displayName
                }
            }
            return displayName ?: ""
        }

    init {
        eeJumpAccountList = eeJumpAccounts
        clJumpAccountList = clJumpAccounts
    }

    fun hasEeAccounts(): Boolean {
        return !eeJumpAccountList.isEmpty()
    }

    fun hasClAccounts(): Boolean {
        // CL accounts count only when the redesign flag is on, but hasSingleClAccount() does not
        // check the flag.
        return !clJumpAccountList.isEmpty() && featureFlagStorage.isClRedesignFlagEnabled()
    }

    fun hasSingleEeAccount(): Boolean {
        return eeJumpAccountList.size == 1
    }

    fun hasSingleClAccount(): Boolean {
        return clJumpAccountList.size == 1
    }

    fun clientJump() {
        launch {
            // first() needs a non-empty list, so this is meant to be called only after
            // hasClAccounts() returns true.
            val clJump = clJumpAccountList.first()
            jump(clJump)
        }
    }

    fun eeJump() {
        launch {
            // Same precondition as clientJump(): call this only after hasEeAccounts() returns
            // true.
            val eeJump = eeJumpAccountList.first()
            jump(eeJump)
        }
    }

    /**
     * The outer finally clears progress on success, on each caught failure and on cancellation.
     */
    private suspend fun jump(jumpAccount: JumpAccount) {
        try {
            try {
                progressState.value = ProgressState(true)
                val jumpResult = asyncJumpRouter.handleJump(jumpAccount, useOnlineJump = true)
                // For example, a CL session that jumps to an ESS account gives a result whose
                // account type differs from the session, so the result goes to browserSwitch
                // instead.
                if (shouldSwitchBrowserType(jumpResult)) {
                    _browserSwitch.value = jumpResult
                } else {
                    jumpResultModel.value = jumpResult
                }

            } catch (quickLoginAuthException: QuickLoginAuthException) {
                ErrorLogger.Log(quickLoginAuthException, ErrorLogger.ErrorLevel.ERROR)
                errorState.value = ErrorState(
                    R.string.account_switch_error_title,
                    quickLoginErrorUseCase.getErrorMessageId(quickLoginAuthException),
                    quickLoginErrorUseCase.getErrorIntent(quickLoginAuthException)
                )
            } catch (tokenExpiredException: TokenExpiredException) {
                // Reading logoutIntent also makes the quick login icon visible, as a side effect.
                routeToLoginState.value = RouteToLoginState(redirect = true, intentAction = Intent(logoutIntent))
            } catch (e: Exception) {
                // Any other failure is logged and shown as a generic account-switch error with no
                // intent attached.
                withContext(Dispatchers.Main) {
                    ErrorLogger.Log(
                        e,
                        ErrorLogger.ErrorLevel.ERROR
                    )
                    errorState.value = ErrorState(
                        R.string.account_switch_error_title,
                        R.string.account_switch_error_message
                    )
                }
            }

        } finally {
            progressState.value = ProgressState(false)
        }
    }

    private fun shouldSwitchBrowserType(jumpResultModel: JumpResultModel): Boolean {
        // The result matches the session when its account type equals the session type; any
        // difference means a switch is needed.
        return sessionStorage.sessionType != jumpResultModel.accountType
    }

    private val eeJumpAccounts: List<JumpAccount>
        get() = accountAggregator.joinEeJumpAccounts().filterAccounts(isIncognito = isIncognito)

    private val clJumpAccounts: List<JumpAccount>
        get() = accountAggregator.joinClJumpAccounts().filterAccounts(isIncognito = isIncognito)

    /**
     * Each read builds a new intent and carries the current session type as the "accountType"
     * extra. CLEAR_TASK together with NEW_TASK starts the logout target in a fresh task and clears
     * the existing back stack.
     */
    val logoutIntent: Intent
        get() {
            setQuickLoginDisplayIcon(isVisible = true)
            return Intent(loginActionRouter.getIntentForLogout()).run {
                putExtra("accountType", sessionStorage.sessionType)
                setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                this
            }
        }

    val isIncognito: Boolean
        get() = sessionStorage.getIsIncognito()

    private fun hasSessionToken(): Boolean {
        return sessionStorage.token.isNotEmpty()
    }

    private val isQuickLoginEnabled: Boolean
        get() {
            // Quick login counts as enabled whenever any stored account exists, of any type.
            return accountStorage.findAllAccounts().isNotEmpty()
        }

    fun setQuickLoginDisplayIcon(isVisible: Boolean) {
        quickLoginDisplaySettings?.setDisplayQuickIcon(isVisible)
    }

    fun canUseMileageTracker(): Boolean {
        // Only an incognito session with stored accounts gets false. An incognito session with no
        // accounts, and any non-incognito session, get true.
        return !sessionStorage.getIsIncognito() || !isQuickLoginEnabled
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the job stops any jump still in flight, so it cannot write to LiveData after
        // the view model is cleared.
        job.cancel()
    }
}

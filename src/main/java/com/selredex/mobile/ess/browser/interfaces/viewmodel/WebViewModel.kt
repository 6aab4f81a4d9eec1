package com.selredex.mobile.ess.browser.interfaces.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.browser.interfaces.state.SessionExpiredState
import com.selredex.mobile.ess.browser.interfaces.state.SwitchSessionState
import com.selredex.mobile.ess.browser.interfaces.usecase.WebSessionTimerUseCase
import com.selredex.mobile.ess.login.jump.LinkJumpSessionUseCase
import com.selredex.mobile.ess.login.view.state.ProgressState
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.LoginActionRouter
import com.selredex.mobile.shared.coroutine.ScopedViewModel
import com.selredex.mobile.lib.extensions.StringExtensions
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.shared.session.SessionStorage
import com.selredex.mobile.shared.util.ResourceProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebViewModel(
    private val webSessionTimerUseCase: WebSessionTimerUseCase,
    private val loginActionRouter: LoginActionRouter,
    private val resourceProvider: ResourceProvider,
    private val linkJumpSessionUseCase: LinkJumpSessionUseCase,
    private val baseUrlStorage: BaseUrlStorage,
    private val sessionStorage: SessionStorage
) : ScopedViewModel() {

    private val mutableProgressState: MutableLiveData<ProgressState> by lazy { MutableLiveData<ProgressState>() }
    private val mutableSessionExpiredState: MutableLiveData<SessionExpiredState> by lazy { MutableLiveData<SessionExpiredState>() }
    private val mutableSwitchSessionState: MutableLiveData<SwitchSessionState> by lazy { MutableLiveData<SwitchSessionState>() }

    val progressState: LiveData<ProgressState>
        get() = mutableProgressState

    val sessionExpiredState: LiveData<SessionExpiredState>
        get() = mutableSessionExpiredState

    val switchSessionState: LiveData<SwitchSessionState>
        get() = mutableSwitchSessionState

    /**
     * Starts the periodic session check in the timer use case. This view model does not stop it.
     */
    fun startOnlineSessionCheckTimer() {
        webSessionTimerUseCase.startTimer()
    }

    /**
     * Must be called on the main thread, because the LiveData values are set directly rather than
     * posted. Only the network check runs on the IO dispatcher.
     */
    suspend fun checkOnlineSessionStatus() {
        showProgressState(resourceProvider.getString(R.string.checking_session))

        val isOnlineSessionAlive: Boolean = withContext(Dispatchers.IO) {
            webSessionTimerUseCase.isOnlineSessionAlive()
        }

        // A session expiry is only reported when the session is dead. A live session emits nothing
        // on sessionExpiredState.
        if (!isOnlineSessionAlive) {
            val intent: Intent = Intent(loginActionRouter.getIntentForLogout())
            mutableSessionExpiredState.value = SessionExpiredState(intent)
        }

        hideProgressState()
    }

    /**
     * Returns the Job so callers can cancel the switch.
     */
    fun ssoJump(accountType: AccountType): Job = launch {
        try {
            // The session type and base URL are changed before the jump request runs. They stay
            // changed even if that request fails.
            showProgressState(getSwitchMessage(accountType))
            setNewSession(accountType)
            withContext(Dispatchers.IO) { linkJumpSessionUseCase.linkSsoQuickLogin(accountType) }
        } catch (ignored: CancellationException) {
            // cancellation is not logged
        } catch (exception: Exception) {
            ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
        } finally {
            // This runs in finally, so observers always get a completed switch and the progress is
            // hidden. That holds on success, on a logged error and on cancellation alike.
            mutableSwitchSessionState.value = SwitchSessionState(true)
            hideProgressState()
        }
    }

    /**
     * No progress is shown here. Every failure, including coroutine cancellation, is only logged.
     */
    fun linkJumpAccount(accountType: AccountType): Job = launch {
        try {
            withContext(Dispatchers.IO) { linkJumpSessionUseCase.linkQuickLogin(accountType) }
        } catch (exception: Exception) {
            ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
        }
    }

    internal fun setNewSession(accountType: AccountType) {
        sessionStorage.setSessionType(accountType)
        val oldBaseUrl: String = baseUrlStorage.baseUrl
        // The new base URL is derived from the currently stored one, so this must read before it
        // writes.
        baseUrlStorage.storeBaseUrl(StringExtensions.getSystemBaseUrl(oldBaseUrl, accountType))
    }

    private fun showProgressState(message: String, isCancellable: Boolean = false) {
        mutableProgressState.value = ProgressState(message, isCancellable)
    }

    internal fun hideProgressState() {
        // A default ProgressState is the hidden state.
        mutableProgressState.value = ProgressState()
    }

    internal fun getSwitchMessage(accountType: AccountType): String {
        // Every account type other than ESS gets the loading_cl message.
        val resId = when (accountType) {
            AccountType.ESS -> R.string.loading_ess
            else -> R.string.loading_cl
        }

        return resourceProvider.getString(resId)
    }
}

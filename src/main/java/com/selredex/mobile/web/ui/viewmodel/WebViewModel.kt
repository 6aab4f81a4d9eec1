package com.selredex.mobile.web.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selredex.mobile.ess.login.view.state.ProgressState
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.audit.data.upload.AuditUploader
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.auth.session.domain.timer.SessionTimer
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCase
import com.selredex.mobile.lib.mesh.domain.datasource.ActiveMeshAccountLocalDataSource
import com.selredex.mobile.lib.mesh.domain.model.ActiveMeshAccountDisplay
import com.selredex.mobile.lib.mileagetracker.domain.usecase.MileageTrackerAccountValidator
import com.selredex.mobile.lib.mileagetracker.domain.usecase.UploadTripsUseCase
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.intent.setSessionExpired
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.lib.web.domain.WebSessionTimerUseCase
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The portal's state: the session's home page, the session checks (the token timer while the app
 * is away, the online check when it comes back), the account the page reports, and log out.
 * Built by [WebViewModelFactory].
 */
class WebViewModel(
    private val webSessionTimerUseCase: WebSessionTimerUseCase,
    private val uploadTripsUseCase: UploadTripsUseCase,
    private val resourceProvider: ResourceProvider,
    private val userConfigUseCase: UserConfigUseCase,
    private val clearSessionUseCase: ClearSessionUseCase,
    private val clearQuickLoginUseCase: ClearQuickLoginUseCase,
    private val activeMeshAccountLocalDataSource: ActiveMeshAccountLocalDataSource,
    private val mileageTrackerAccountValidator: MileageTrackerAccountValidator,
    private val mileageTrackerAccessService: MileageTrackerAccessService,
    private val deepLinkUrlStorage: DeepLinkUrlStorage,
    private val sessionStorage: SessionStorage,
    private val loginNavigator: LoginNavigator,
    private val sessionTimer: SessionTimer,
    val oAuthToken: OAuthToken?,
    private val baseUrlStorage: BaseUrlStorage,
    private val auditUploader: AuditUploader
) : ViewModel() {

    private val mutableProgressState: MutableLiveData<ProgressState> by lazy { MutableLiveData<ProgressState>() }
    private val mutableSessionExpiredState: MutableLiveData<SessionExpiredState> by lazy { MutableLiveData<SessionExpiredState>() }

    val progressState: LiveData<ProgressState>
        get() = mutableProgressState

    val sessionExpiredState: LiveData<SessionExpiredState>
        get() = mutableSessionExpiredState

    val isIncognito: Boolean
        get() = sessionStorage.isIncognito

    /** The site's home page: the ESS app page, or the client menu. Null without a session. */
    fun getHomeUrl(accountType: AccountType): String? {
        val baseUrl = baseUrlStorage.baseUrl ?: return null
        return baseUrl + if (accountType == AccountType.ESS) "web.php/app" else "web.php/mobile/menu"
    }

    /** The link the app was opened with, once: it is taken out of storage. */
    fun takeDeepLink(): String? = deepLinkUrlStorage.eeUrl?.also { deepLinkUrlStorage.eeUrl = null }

    /** The portal is on screen: the token's countdown stops. */
    fun pauseSessionTimer() {
        sessionTimer.pause()
    }

    /**
     * The portal left the screen: the token's countdown runs, and the online check's interval
     * starts, so a session that lapsed in the background is caught when the user returns.
     */
    fun runSessionTimer() {
        sessionTimer.run()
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
            expireSession()
        }

        hideProgressState()
    }

    /** The page says the access token ran out: the session ends and the login screen follows. */
    fun accessTokenExpired() {
        viewModelScope.launch { expireSession() }
    }

    private fun expireSession() {
        uploadAuditEvents()
        sessionTimer.clear()
        clearSessionUseCase.clearSession()
        mutableSessionExpiredState.value = SessionExpiredState(loginNavigator.getLogoutIntent().setSessionExpired(true))
    }

    /** Log out: the audit events go to the site first, then the session ends. */
    fun logout(): Intent {
        uploadAuditEvents()
        sessionTimer.clear()
        clearSessionUseCase.clearSession()
        return loginNavigator.getLogoutIntent()
    }

    fun uploadAuditEvents() {
        auditUploader.uploadEvents(baseUrlStorage.baseUrl)
    }

    fun updateActiveAccount(activeMeshAccountDisplay: ActiveMeshAccountDisplay) {
        activeMeshAccountLocalDataSource.saveActiveMeshAccountDisplay(activeMeshAccountDisplay)
    }

    /** The page changed the user's accounts: the configuration is loaded again. */
    fun updateUserConfiguration() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                userConfigUseCase.getUserConfig()
            } catch (exception: Exception) {
                ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR)
            }
        }
    }

    /** Whether the account sheet offers the mileage tracker: the account has it and access holds. */
    fun hasMileageTrackerAccess(accountType: AccountType): Boolean =
        mileageTrackerAccountValidator.hasMileageTrackerAccount(accountType) &&
            !mileageTrackerAccessService.isAuthorizationExpired()

    private fun showProgressState(message: String, isCancellable: Boolean = false) {
        mutableProgressState.value = ProgressState(message, isCancellable)
    }

    internal fun hideProgressState() {
        // A default ProgressState is the hidden state.
        mutableProgressState.value = ProgressState()
    }
}

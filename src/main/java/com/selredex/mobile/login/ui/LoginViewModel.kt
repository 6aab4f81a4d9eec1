package com.selredex.mobile.login.ui

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selredex.mobile.core.eula.EulaService
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.featureflag.domain.FeatureService
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.network.data.retrofit.error.OnlineErrorException
import com.selredex.mobile.login.domain.LoginCredentials
import com.selredex.mobile.login.domain.ManualMeshLoginUseCase
import com.selredex.mobile.login.domain.SsoLoginUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The login screen's logic. The first submit runs the SSO look-up: an SSO URL opens the SSO page,
 * none turns [checkedSso] on and the form asks for the password (and the employee PIN); the next
 * submit logs in. A login first needs the EULA accepted. On success the app goes on by the
 * preferred login method ([route]).
 */
class LoginViewModel(
    targetAccountType: AccountType?,
    private val ssoLoginUseCase: SsoLoginUseCase,
    private val manualMeshLoginUseCase: ManualMeshLoginUseCase,
    private val eulaService: EulaService,
    private val sessionStorage: SessionStorage,
    private val preferredLoginStorage: PreferredLoginStorage,
    private val featureService: FeatureService,
) : ViewModel() {

    data class ErrorState(val title: LoginError, val message: String? = null, val field: LoginCredentials.MissingLoginFieldsException.Field? = null)

    enum class LoginError { LOGIN_FAILED, SSO_CHECK, MISSING_FIELD, NETWORK, SESSION_EXPIRED }

    val accountType = MutableLiveData(targetAccountType ?: AccountType.ESS)
    val checkedSso = MutableLiveData(false)
    val inProgress = MutableLiveData(false)
    val errorState = MutableLiveData<ErrorState?>(null)
    val singleSignOnState = MutableLiveData<SsoLoginUseCase.SsoCheckResult?>(null)
    val route = MutableLiveData<Intent?>(null)
    val hasRecoveryUsername = MutableLiveData<Boolean?>(null)
    var otherUserLogin = false
        private set

    fun toggleAccountType(type: AccountType) {
        checkedSso.value = false
        accountType.value = type
    }

    /** Shows the EULA until it is accepted; [onCancel] runs when the user declines. */
    fun showEula(onCancel: () -> Unit): Boolean = eulaService.showEulaIfNotConfirmed { onCancel() } != null

    /** Log out clears the session; another user's login also keeps nothing of it (incognito). */
    fun handleAction(intent: Intent) {
        when (intent.action) {
            Actions.LOGOUT, "com.selredex.mobile.app.ess.logout" -> clearSession()
            Actions.OTHER_USER_LOGIN, "com.selredex.mobile.app.single.account.otheruserlogin" -> {
                clearSession()
                otherUserLogin = true
            }
        }
        intent.action = null
    }

    fun login(credentials: LoginCredentials, onEulaCancel: () -> Unit) {
        if (showEula(onEulaCancel)) return
        val type = accountType.value ?: AccountType.ESS
        val withPassword = checkedSso.value == true
        try {
            credentials.validate(type, withPassword)
        } catch (e: LoginCredentials.MissingLoginFieldsException) {
            errorState.value = ErrorState(LoginError.MISSING_FIELD, field = e.field)
            return
        }
        inProgress.value = true
        viewModelScope.launch {
            try {
                if (withPassword) {
                    withContext(Dispatchers.IO) { manualMeshLoginUseCase.login(type, credentials) }
                    sessionStorage.setIsIncognito(otherUserLogin)
                    route.value = routeFor(type)
                } else {
                    val result = withContext(Dispatchers.IO) { ssoLoginUseCase.login(credentials, type) }
                    if (result.url.isNotEmpty()) singleSignOnState.value = result else checkedSso.value = true
                }
            } catch (e: OnlineErrorException) {
                errorState.value = ErrorState(if (withPassword) LoginError.LOGIN_FAILED else LoginError.SSO_CHECK, e.message)
            } catch (e: Exception) {
                errorState.value = ErrorState(LoginError.NETWORK)
            } finally {
                inProgress.value = false
            }
        }
    }

    /** The username-recovery flag, asked before the login help opens: ESS only, off on any failure. */
    fun checkRecoveryUsername() {
        inProgress.value = true
        viewModelScope.launch {
            val isEss = accountType.value == AccountType.ESS
            hasRecoveryUsername.value = isEss && withContext(Dispatchers.IO) { featureService.getEssRecoveryUsernameState(RECOVERY_USERNAME_URL) }
            inProgress.value = false
        }
    }

    /** The SSO page's answer: OK with the site's base URL is a session; back with a user name asks for the password. */
    fun handleSsoActivityResult(resultCode: Int, data: Intent?) {
        singleSignOnState.value = null
        if (resultCode == Activity.RESULT_OK) {
            val type = data?.getSerializableExtra("accountType") as? AccountType ?: accountType.value ?: AccountType.ESS
            manualMeshLoginUseCase.startSession(type, data?.getStringExtra("sessionToken").orEmpty())
            route.value = routeFor(type)
        } else if (!data?.getStringExtra("username").isNullOrEmpty()) {
            checkedSso.value = true
        }
    }

    /**
     * Where the user goes after logging in to [loggedIn]: the preferred login method's screen
     * (landing page, mileage tracker, or the ESS / client site when that is the site logged in
     * to); otherwise the logged-in site.
     */
    private fun routeFor(loggedIn: AccountType): Intent = Intent(
        when (preferredLoginStorage.getPreferredLoginMethod()) {
            PreferredLoginMethod.LANDING_PAGE -> Actions.LANDING_PAGE
            PreferredLoginMethod.MILEAGE_TRACKER -> MILEAGE_TRACKER
            else -> if (loggedIn == AccountType.MSS) CLIENT_REDIRECT else ESS_REDIRECT
        }
    ).setPackage(PACKAGE_NAME)

    private fun clearSession() {
        sessionStorage.token = ""
        sessionStorage.setIsLoggedIn(false)
        sessionStorage.setIsIncognito(false)
        sessionStorage.accountId = ""
    }

    companion object {
        private const val PACKAGE_NAME = "com.selredex.mobile"
        const val ESS_REDIRECT = "$PACKAGE_NAME.ess.redirect"
        const val CLIENT_REDIRECT = "$PACKAGE_NAME.client.redirect"
        const val MILEAGE_TRACKER = "$PACKAGE_NAME.mileagetracker.tracking"
        /** The flag is read from this fixed site, not the user's base URL. */
        const val RECOVERY_USERNAME_URL = "https://ess.example/v4/ee/"
    }
}

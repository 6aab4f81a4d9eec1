/*
 * The logic behind LoginActivity, published as LiveData the activity observes. login validates the
 * form, then runs either the SSO look-up (while checkedSso is false) or the manual Mesh password
 * login. Both paths, and the SSO page's result, end in completeLogin. completeLogin records the
 * user and session, fetches jump data and finally sets route. One-shot LiveData (errorState,
 * singleSignOnState, route, hasRecoveryUsername, updatePrompt) use null as "nothing pending", and
 * their consumer sets them back to null. Every coroutine runs in viewModelScope on the main
 * thread, and only the network and storage calls switch to IO.
 */
package com.selredex.mobile.login.ui

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.selredex.mobile.core.eula.EulaService
import com.selredex.mobile.lib.account.data.RememberMeStorage
import com.selredex.mobile.lib.account.domain.utils.AccountHelper
import com.selredex.mobile.lib.account.preferredlogin.service.AccountAvailabilityHelper
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage
import com.selredex.mobile.lib.auth.quicklogin.data.repository.CheckQuickLoginUseCase
import com.selredex.mobile.lib.auth.token.domain.util.PreClTokenMigrationChecker
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage
import com.selredex.mobile.lib.featureflag.domain.FeatureService
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.login.data.helper.LoginHelper
import com.selredex.mobile.lib.login.data.ping.PingCalculator
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCase
import com.selredex.mobile.lib.mileagetracker.domain.usecase.MileageTrackerAccountValidator
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.factory.QuickLoginSetupActivityFactory
import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.network.data.retrofit.error.OnlineErrorException
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.rateapp.domain.RateAppSettings
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.lib.updateprompt.domain.usecase.ShowUpdatePrompt
import com.selredex.mobile.lib.updateprompt.storage.AppVersionStorage
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.login.R
import com.selredex.mobile.login.domain.LoginCredentials
import com.selredex.mobile.login.domain.LoginCredentials.MissingLoginFieldsException.Field
import com.selredex.mobile.login.domain.ManualMeshLoginUseCase
import com.selredex.mobile.login.domain.RememberMeUseCase
import com.selredex.mobile.login.domain.SsoLoginUseCase
import com.selredex.mobile.shared.account.Actions as AccountActions
import com.selredex.mobile.shared.account.jump.plugin.JumpFactory
import com.selredex.mobile.shared.account.service.FeatureService as ClFeatureService
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorage
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The login screen's logic. The first submit runs the SSO look-up: an SSO URL opens the SSO page,
 * none turns [checkedSso] on and the form asks for the password (and the employee PIN); the next
 * submit runs the manual Mesh login. A login first needs the EULA accepted. On success the
 * session's details are stored and the app goes on by the preferred login method ([route]), by
 * way of the quick-login setup while quick login is not set up.
 * Built by [LoginViewModelFactory]; the constructor's order is the factory's.
 */
class LoginViewModel(
    targetAccountType: AccountType?,
    private val accountHelper: AccountHelper,
    private val loginHelper: LoginHelper,
    private val checkQuickLoginUseCase: CheckQuickLoginUseCase,
    private val preClTokenMigrationChecker: PreClTokenMigrationChecker,
    private val baseUrlStorage: BaseUrlStorage,
    private val quickLoginStorage: QuickLoginStorage,
    private val ssoLoginUseCase: SsoLoginUseCase,
    private val resourceProvider: ResourceProvider,
    private val eulaService: EulaService,
    private val featureService: FeatureService,
    private val httpApi: HttpApi,
    private val deepLinkUrlStorage: DeepLinkUrlStorage,
    private val clearQuickLoginUseCase: ClearQuickLoginUseCase,
    private val clearSessionUseCase: ClearSessionUseCase,
    private val userConfigUseCase: UserConfigUseCase,
    private val rememberMeStorage: RememberMeStorage,
    private val oAuthStorage: OAuthStorage,
    private val manualMeshLoginUseCase: ManualMeshLoginUseCase,
    private val rememberMeUseCase: RememberMeUseCase,
    private val rateAppSettings: RateAppSettings,
    private val navigator: LoginNavigator,
    private val pingCalculator: PingCalculator,
    private val accountValidator: MileageTrackerAccountValidator,
    private val networkConnectivityHelper: NetworkConnectivityHelper,
    private val buildEndpointStorage: BuildEndpointStorage,
    private val showUpdatePrompt: ShowUpdatePrompt,
    private val appUpdateManager: AppUpdateManager,
    private val appVersionStorage: AppVersionStorage,
    private val accountAvailabilityHelper: AccountAvailabilityHelper,
    private val clFeatureService: ClFeatureService,
    private val featureFlagStorage: FeatureFlagStorage,
    private val jumpFactory: JumpFactory,
) : ViewModel() {

    /** What the error dialog shows. */
    data class ErrorState(val title: String, val message: String)

    /** An explicit target account type wins over the one of the stored accounts. */
    val accountType = MutableLiveData(targetAccountType ?: accountHelper.defaultAccountType)
    // False means the next submit runs the SSO look-up, and true means it runs the password login.
    // It turns true only after a look-up without an SSO URL or when the SSO page returns with a
    // user name. toggleAccountType turns it false again.
    val checkedSso = MutableLiveData(false)
    // Raised around a login or a recovery check. The activity shows the spinner and disables the
    // login button with it.
    val inProgress = MutableLiveData(false)
    val errorState = MutableLiveData<ErrorState?>(null)
    // Non-null from the moment the SSO page is due. handleSsoActivityResult falls back on its
    // username and then clears it.
    val singleSignOnState = MutableLiveData<SsoLoginUseCase.SsoCheckResult?>(null)
    // Set once, at the end of completeLogin. The activity starts the intent and finishes.
    val route = MutableLiveData<Intent?>(null)
    val hasRecoveryUsername = MutableLiveData<Boolean?>(null)
    /** The remembered user name of the chosen account type, to fill the form with. */
    val rememberedUsername = MutableLiveData<String?>(null)
    /** The latest version's name while the update prompt is due. */
    val updatePrompt = MutableLiveData<String?>(null)
    // Set only by handleAction for the other-user actions. It is passed to LoginHelper and makes
    // completeLogin skip remembering the name and offerQuickLogin skip the quick-login setup.
    var otherUserLogin = false
        private set

    init {
        // Fills the form's user name for the starting account type.
        loadRememberedUsername()
    }

    // Switching the account type sends the next submit back through the SSO look-up.
    fun toggleAccountType(type: AccountType) {
        // Reset before the type changes, so the redraws the two values trigger both hide the
        // password fields.
        checkedSso.value = false
        accountType.value = type
        loadRememberedUsername()
    }

    private fun loadRememberedUsername() {
        // Stays null when no account type is set.
        rememberedUsername.value = accountType.value?.let { rememberMeStorage.getRememberedUsername(it) }
    }

    /** Shows the EULA until it is accepted; [onCancel] runs when the user declines. */
    fun showEula(onCancel: () -> Unit): Boolean = eulaService.showEulaIfNotConfirmed { onCancel() } != null

    /**
     * Log out clears the session; another user's login also keeps nothing of it (incognito). The
     * action is cleared once handled, so a redelivered intent is not acted on twice.
     */
    fun handleAction(intent: Intent) {
        when (intent.action) {
            // Clearing here, before any login runs, leaves no token or base URL for the next login
            // to pick up.
            Actions.LOGOUT, AccountActions.SINGLE_ACCOUNT_LOGOUT -> clearSession()
            Actions.OTHER_USER_LOGIN, AccountActions.SINGLE_ACCOUNT_OTHER_USER_LOGIN -> {
                clearSession()
                otherUserLogin = true
            }
            AccountActions.SINGLE_ACCOUNT_RESET_QUICK_LOGIN, AccountActions.TOGGLE_ACCOUNTS_RESET_QUICK_LOGIN ->
                clearQuickLoginUseCase.clearQuickLogin(getTraceTag(::handleAction))
        }
        // The action is dropped from this intent object, so calling handleAction again with it
        // does nothing.
        intent.action = null
    }

    fun login(credentials: LoginCredentials, onEulaCancel: () -> Unit) {
        // When showEula returns true, the submit stops here and is not resumed. The user submits
        // again after accepting.
        if (showEula(onEulaCancel)) return
        // A null type falls back to ESS, which also makes the PIN required.
        val type = accountType.value ?: AccountType.ESS
        // Read once, so the validation and the branch below agree on which step runs.
        val withPassword = checkedSso.value == true
        try {
            credentials.validate(type, withPassword)
        } catch (e: LoginCredentials.MissingLoginFieldsException) {
            error(R.string.missing_field_title, missingFieldMessage(e.field))
            return
        }
        // Checked after validation, so missing fields are reported even when offline.
        if (networkConnectivityHelper.isNotOnline()) {
            error(R.string.login_failed, R.string.error_network_connection)
            return
        }
        inProgress.value = true
        // viewModelScope runs on the main thread, so the LiveData below are set directly. The
        // network calls switch to IO themselves.
        viewModelScope.launch {
            try {
                if (withPassword) standardLogin(type, credentials) else ssoLogin(type, credentials)
            } finally {
                // finally lowers the spinner on success, after an early return from a branch and
                // on cancellation.
                inProgress.value = false
            }
        }
    }

    private suspend fun standardLogin(type: AccountType, credentials: LoginCredentials) {
        try {
            // The returned session is not used here, because login has already stored everything
            // completeLogin needs.
            withContext(Dispatchers.IO) { manualMeshLoginUseCase.login(type, credentials) }
        } catch (e: OnlineErrorException) {
            // A server error shows the server's own message. Any other failure is logged and shown
            // as a network error.
            errorState.value = ErrorState(resourceProvider.getString(R.string.login_failed), e.message)
            return
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            error(R.string.login_failed, R.string.error_network_connection)
            return
        }
        // Reached only on success, since every catch above returns.
        completeLogin(type, credentials.username, LOGIN_METHOD_STANDARD)
    }

    // A non-empty URL means the user signs in on the SSO page; its session cookies are cleared
    // first so that page does not start from a stale server session.
    private suspend fun ssoLogin(type: AccountType, credentials: LoginCredentials) {
        try {
            val result = withContext(Dispatchers.IO) { ssoLoginUseCase.login(credentials, type) }
            if (result.url.isNotEmpty()) {
                httpApi.clearSessionCookies()
                // Setting this makes the activity start the SSO page right away, so the cookies
                // are cleared before it.
                singleSignOnState.value = result
            } else {
                // No SSO for this user: the form now shows the password (and the employee PIN),
                // and the next submit logs in with them.
                checkedSso.value = true
            }
        } catch (e: OnlineErrorException) {
            // All three failures share the title. The server's message comes first, then the
            // generic network text for IO errors, otherwise the exception's message or an empty
            // one.
            errorState.value = ErrorState(resourceProvider.getString(R.string.sso_check_error), e.message)
        } catch (e: IOException) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            error(R.string.sso_check_error, R.string.error_network_connection)
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            errorState.value = ErrorState(resourceProvider.getString(R.string.sso_check_error), e.message ?: "")
        }
    }

    /**
     * The SSO page's answer: OK with the site's base URL is a session (of the user the look-up was
     * for); back with a user name asks for the password.
     */
    fun handleSsoActivityResult(resultCode: Int, data: Intent?) {
        // The page's own user name wins, otherwise the one the look-up was for. It is read before
        // the state is cleared below.
        val username = data?.getStringExtra("username") ?: singleSignOnState.value?.username.orEmpty()
        singleSignOnState.value = null
        if (resultCode == Activity.RESULT_OK) {
            // The type falls back from the page's extra to the screen's type, then to ESS.
            val type = data?.getSerializableExtra("accountType") as? AccountType ?: accountType.value ?: AccountType.ESS
            // Without a baseUrl extra, the base URL already stored stays in place.
            data?.getStringExtra("baseUrl")?.let { baseUrlStorage.storeBaseUrl(it) }
            manualMeshLoginUseCase.startSession(type, data?.getStringExtra("sessionToken").orEmpty())
            viewModelScope.launch { completeLogin(type, username, LOGIN_METHOD_SSO) }
        } else if (!data?.getStringExtra("username").isNullOrEmpty()) {
            checkedSso.value = true
        }
    }

    /**
     * A login went through: the user (upper-cased) and the session's details are stored, the
     * user name is remembered unless another user logged in, the endpoint's latency is logged in
     * the background, then the next screen is routed to.
     */
    private suspend fun completeLogin(type: AccountType, username: String, method: String) {
        // The name is upper-cased here as well, so a name from the SSO page is stored in the same
        // form as a typed one.
        loginHelper.saveCurrentUser(otherUserLogin, username.uppercase())
        loginHelper.trackLoginEvent(method)
        loginHelper.setSessionDetails(type, otherUserLogin)
        // An empty name, for example from an SSO page that returned none after an empty look-up
        // name, is not remembered.
        if (!otherUserLogin && username.isNotEmpty()) rememberMeUseCase.rememberUsername(type, username)
        // This runs in the background: runCatching drops any failure, and routing does not wait
        // for it.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { pingCalculator.logPing(buildEndpointStorage.serverUrl) }
        }
        // Awaited, so the jump data is in place before the route is built and started.
        withContext(Dispatchers.IO) { fetchJumpData(type) }
        // Example: a first ESS login without quick login set up routes to the quick-login setup,
        // carrying routeFor's intent as its next step.
        route.value = offerQuickLogin(type, routeFor(type))
    }

    /**
     * The client redesign flag (asked of the employee site, cached for the client site) lets the
     * session's jump data be fetched; the app chooser and the routing read it. A failure leaves
     * the jump data empty.
     */
    private fun fetchJumpData(type: AccountType) {
        // No stored base URL means no jump data.
        val baseUrl = baseUrlStorage.baseUrl ?: return
        try {
            // Only an ESS login refreshes the flag. An MSS login uses whatever value is already
            // stored.
            if (type == AccountType.ESS) featureFlagStorage.setClRedesignFlag(clFeatureService.getClRedesignFlag(baseUrl))
            if (featureFlagStorage.isClRedesignFlagEnabled()) jumpFactory.getJumpUseCase(baseUrl).fetchSessionJumpData(type)
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        }
    }

    /**
     * Until quick login is set up, a login (not another user's) first offers its setup, which then
     * goes on to [next].
     */
    private fun offerQuickLogin(type: AccountType, next: Intent): Intent =
        if (otherUserLogin || quickLoginStorage.quickLogin != null) next
        else QuickLoginSetupActivityFactory.createIntent(AppIntent.QuickLoginSetup(type, isAddAccount = false, isFromLogin = true))
            .putExtra(QuickLoginSetupActivityFactory.EXTRA_NEXT, next)

    /**
     * Where the user goes after logging in to [loggedIn]: a link the app was opened with, else the
     * preferred login method's screen when the user can reach it, else the next one along a fixed
     * order: the landing page when more than one product is reachable, else the client or the ESS
     * site; otherwise the site logged in to.
     */
    private suspend fun routeFor(loggedIn: AccountType): Intent {
        val site = if (loggedIn == AccountType.MSS) AccountActions.MSS_REDIRECT else AccountActions.ESS_REDIRECT
        // A stored ESS deep link is used once (it is cleared before returning) and beats every
        // other route. MSS logins leave it stored.
        deepLinkUrlStorage.eeUrl?.takeIf { loggedIn == AccountType.ESS }?.let { link ->
            deepLinkUrlStorage.eeUrl = null
            return Intent(AccountActions.ESS_REDIRECT).setPackage(PACKAGE_NAME).putExtra("redirect", link)
        }
        // Renews (or drops) the mileage tracker's access before the reachable products are counted.
        val mileageTracker = hasMileageTrackerAccess(loggedIn)
        val available = accountAvailabilityHelper
        // A preferred method counts only when it is reachable, and null falls through to
        // nextAvailable. Example: preferred M2G with only ESS reachable gives null, so
        // nextAvailable picks ESS_REDIRECT.
        val preferred = when (accountHelper.getPreferredLoginMethod()) {
            PreferredLoginMethod.ESS -> AccountActions.ESS_REDIRECT.takeIf { available.isEssAvailable }
            PreferredLoginMethod.M2G -> AccountActions.MSS_REDIRECT.takeIf { available.isMssAvailable }
            PreferredLoginMethod.MILEAGE_TRACKER -> AccountActions.MILEAGE_TRACKER.takeIf { mileageTracker }
            // Time clock lite always goes to the site just logged in to.
            PreferredLoginMethod.TIME_CLOCK_LITE -> site
            PreferredLoginMethod.LANDING_PAGE, null -> Actions.LANDING_PAGE.takeIf { available.hasMultipleAccountTypes() }
        }
        val nextAvailable = when {
            // The fallback order is the landing page, the client site, the ESS site, then the site
            // logged in to.
            available.hasMultipleAccountTypes() -> Actions.LANDING_PAGE
            available.isMssAvailable -> AccountActions.MSS_REDIRECT
            available.isEssAvailable -> AccountActions.ESS_REDIRECT
            else -> site
        }
        // setPackage limits the action's resolution to this app's own package.
        return Intent(preferred ?: nextAvailable).setPackage(PACKAGE_NAME)
    }

    // Any failure counts as no access, so routing still goes on.
    private suspend fun hasMileageTrackerAccess(type: AccountType): Boolean = try {
        withContext(Dispatchers.IO) { accountValidator.hasMileageTrackerAccount(type) }
    } catch (e: Exception) {
        ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        false
    }

    /** The username-recovery flag, asked before the login help opens: ESS only, off on any failure. */
    fun checkRecoveryUsername() {
        inProgress.value = true
        viewModelScope.launch {
            // For a non-ESS type, the && stops before the network call and the flag is false.
            val isEss = accountType.value == AccountType.ESS
            hasRecoveryUsername.value = isEss && withContext(Dispatchers.IO) {
                // Any exception from the feature look-up also gives false.
                runCatching { featureService.getEssRecoveryUsernameState(buildEndpointStorage.serverUrl) }.getOrDefault(false)
            }
            // The spinner is lowered after the flag is set, once the check has ended.
            inProgress.value = false
        }
    }

    /** Asks whether a newer version should be offered; [updatePrompt] then holds its name. */
    fun checkUpdatePrompt() {
        viewModelScope.launch {
            // Either source can ask for the prompt. The name comes from the first source that has
            // one, else an empty string, which still shows the prompt.
            if (appVersionStorage.shouldShowUpdatePrompt() || showUpdatePrompt.shouldShowUpdatePrompt()) {
                updatePrompt.value = appVersionStorage.getLatestVersionName() ?: showUpdatePrompt.getLatestVersionName() ?: ""
            }
        }
    }

    /** The prompt's "update": the store's flexible update when one is available. */
    fun startUpdate(activity: Activity) {
        // Cleared first, so the prompt does not come back while the update flow runs.
        updatePrompt.value = null
        // The answer arrives asynchronously. With no update available, or if the request fails,
        // nothing else happens.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                appUpdateManager.startUpdateFlow(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
            }
        }
    }

    /** The session, its OAuth token and base URL are dropped; the next login starts from nothing. */
    private fun clearSession() {
        clearSessionUseCase.clearSession()
        oAuthStorage.clearToken()
        baseUrlStorage.storeBaseUrl("")
    }

    // Each missing field maps to its own message, and the dialog title is always
    // missing_field_title.
    private fun missingFieldMessage(field: Field) = when (field) {
        Field.CLIENT_CODE -> R.string.missing_client_code
        Field.USERNAME -> R.string.missing_username
        Field.PASSWORD -> R.string.missing_password
        Field.PIN -> R.string.missing_pin
    }

    private fun error(titleRes: Int, messageRes: Int) {
        // Both ids are turned into strings now, through ResourceProvider.
        errorState.value = ErrorState(resourceProvider.getString(titleRes), resourceProvider.getString(messageRes))
    }

    companion object {
        /**
         * The package every route intent is limited to.
         */
        private const val PACKAGE_NAME = "com.selredex.mobile"
        private const val LOGIN_METHOD_STANDARD = "Standard"
        private const val LOGIN_METHOD_SSO = "SSO"
    }
}

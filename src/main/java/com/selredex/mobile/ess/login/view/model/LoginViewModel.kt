/*
 * Drives a login screen. The selected account type, an SSO-checked flag and the progress, error
 * and completion states are LiveData that the screen observes, and each login step runs in a
 * coroutine. A manual login first runs an SSO check. If the check returns a URL, the screen
 * receives it through singleSignOnState and reports back through handleSsoActivityResult;
 * otherwise checkedSso flips, so the next login call takes the standard credential path. SSO
 * success, standard success and quick login all finish in completeLoginState, and the routing
 * methods then choose a target action string by account availability and publish it on
 * routeToPreferredLoginState.
 */
package com.selredex.mobile.ess.login.view.model

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.appchooser.helper.viewmodel.MileageTrackerAccessChecker
import com.selredex.mobile.core.eula.EulaService
import com.selredex.mobile.ess.login.enum_.LoginMethod
import com.selredex.mobile.ess.login.exception.MissingLoginFieldsException
import com.selredex.mobile.ess.login.exception.MssNotAvailableException
import com.selredex.mobile.ess.login.helper.AccountHelper
import com.selredex.mobile.lib.login.data.helper.LoginHelper
import com.selredex.mobile.ess.login.model.SsoCheckResult
import com.selredex.mobile.ess.login.usecase.SsoLoginUseCase
import com.selredex.mobile.ess.login.usecase.StandardLoginUseCase
import com.selredex.mobile.ess.login.view.state.ErrorState
import com.selredex.mobile.ess.login.view.state.LoginCompleteState
import com.selredex.mobile.ess.login.view.state.ProgressState
import com.selredex.mobile.ess.login.view.state.RouteToAppChooserDuringNoConnectionState
import com.selredex.mobile.lib.account.preferredlogin.service.AccountAvailabilityHelper
import com.selredex.mobile.ess.preferredlogin.service.PreferredLoginService
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.ess.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.ess.preferredlogin.usecase.PreferredLoginUseCase
import com.selredex.mobile.ess.service.NotificationReceiver
import com.selredex.mobile.ess.service.UserMultipleDataCentersException
import com.selredex.mobile.ess.tokenlogin.fingerprint.FingerprintHelper
import com.selredex.mobile.ess.tokenlogin.pin.PinAuthFragment
import com.selredex.mobile.ess.tokenlogin.quicklogin.NoConnectivityException
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin
import com.selredex.mobile.ess.tokenlogin.quicklogin.QuickLoginNoConnectivityException
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorage
import com.selredex.mobile.ess.tokenlogin.quicklogin.login.QuickLoginUseCase
import com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration.PreClTokenMigrationChecker
import com.selredex.mobile.ess.tokenlogin.quicklogin.setup.SaveAddAccountTask
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory
import com.selredex.mobile.esslib.auth.Credentials
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.esslib.user.UserStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.account.LoginActionRouter
import com.selredex.mobile.shared.account.jump.exception.JumpFetchException
import com.selredex.mobile.shared.account.jump.plugin.JumpFactory
import com.selredex.mobile.shared.account.quicklogin.QuickLoginErrorUseCase
import com.selredex.mobile.shared.account.service.FeatureService
import com.selredex.mobile.shared.account.service.QuickLoginAuthException
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorage
import com.selredex.mobile.shared.appinfo.AppInfo
import com.selredex.mobile.shared.coroutine.ScopedViewModel
import com.selredex.mobile.lib.extensions.isNotNullOrEmpty
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.lib.network.domain.error.BadResponseException
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.shared.session.SessionStorage
import com.selredex.mobile.shared.session.helper.SessionHelper
import com.selredex.mobile.shared.session.helper.SsoUserStorage
import com.selredex.mobile.shared.util.ResourceProvider
import java.io.IOException
import java.net.MalformedURLException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Main-thread view model whose LiveData fields are written with setValue, so every public method
 * that touches them must be called on the main thread. Suspending work is moved to Dispatchers.IO
 * inside each helper. addAccount and notificationId come from the launching screen, and
 * targetAccountType, when given, overrides the stored default account type at construction.
 */
open class LoginViewModel(
    val addAccount: String?,
    var notificationId: String?,
    private val targetAccountType: AccountType?,
    private val accountHelper: AccountHelper,
    private val loginHelper: LoginHelper,
    private val userStorage: UserStorage,
    private val tokenStorageFactory: TokenStorageFactory,
    private val fingerprintHelper: FingerprintHelper,
    private val preClTokenMigrationChecker: PreClTokenMigrationChecker,
    private val baseUrlStorage: BaseUrlStorage,
    private val quickLoginStorage: QuickLoginStorage,
    private val quickLoginUseCase: QuickLoginUseCase,
    private val standardLoginUseCase: StandardLoginUseCase,
    private val ssoLoginUseCase: SsoLoginUseCase,
    private val resourceProvider: ResourceProvider,
    private val eulaService: EulaService,
    private val sessionStorage: SessionStorage,
    private val lockTimeStorage: PinAuthFragment.LockTimeStorage,
    private val featureService: FeatureService,
    private val featureFlagStorage: FeatureFlagStorage,
    private val jumpFactory: JumpFactory,
    private val quickLoginErrorUseCase: QuickLoginErrorUseCase,
    private val accountStorage: AccountStorage,
    private val mileageTrackerAccessChecker: MileageTrackerAccessChecker,
    private val loginActionRouter: LoginActionRouter,
    private val sessionHelper: SessionHelper,
    private val server: HttpApi,
    private val ssoUserStorage: SsoUserStorage?,
    private val preferredLoginStorage: PreferredLoginStorage,
    private val preferredLoginService: PreferredLoginService,
    private val preferredLoginUseCase: PreferredLoginUseCase,
    private val accountAvailabilityHelper: AccountAvailabilityHelper
) : ScopedViewModel() {

    // Mirrors the enable-quick-login checkbox. It feeds trackManualLogin, canRegisterQuickLogin
    // and saveTokenIfFingerprintApiAvailable, so it must be set before login finishes.
    private var isEnableQuickLoginChecked: Boolean = false
    // True for a guest login or a manual login that will not become the quick-login user.
    // setLoginDetails passes it on as isGuestUser, and it blocks offline routing in
    // shouldGoToAppChooserDuringNoConnection.
    var otherUserLogin: Boolean = false
    // Set only by tryOfflineRoutingToLandingPage, so the screen can tell that routing happened
    // without a connection.
    var offlineLandingPage: Boolean = false
    private var isMileageTrackerAvailable = false
    // Private writable backing for routeToAppChooserDuringNoConnectionState, which the screen sees
    // only as read-only LiveData.
    private val routeToAppChooserDuringNoConnectionStateLiveData: MutableLiveData<RouteToAppChooserDuringNoConnectionState> = MutableLiveData()

    val hasRecoveryUsername: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    // False until an SSO check finds no SSO URL, or the SSO screen is cancelled with a username.
    // While it is true, login() uses the standard path.
    val checkedSso: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>()  }
    val accountType: MutableLiveData<AccountType> by lazy { MutableLiveData<AccountType>() }
    val progressStatus: MutableLiveData<ProgressState> by lazy { MutableLiveData<ProgressState>() }
    val errorState: MutableLiveData<ErrorState> by lazy { MutableLiveData<ErrorState>() }
    val loginCompleteState: MutableLiveData<LoginCompleteState> by lazy { MutableLiveData<LoginCompleteState>() }
    // Carries the SSO check result when it has a non-empty URL, which the screen uses to open the
    // SSO flow.
    val singleSignOnState: MutableLiveData<SsoCheckResult> by lazy { MutableLiveData<SsoCheckResult>() }
    // Holds the action string of the screen to open next. Every routing branch ends by writing it
    // through completePreferredLogin.
    val routeToPreferredLoginState: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val routeToAppChooserDuringNoConnectionState: LiveData<RouteToAppChooserDuringNoConnectionState>
        get() = routeToAppChooserDuringNoConnectionStateLiveData
    // Keeps the most recent notification id the receiver reports by writing it into
    // notificationId.
    var notificationReceiver: NotificationReceiver? = NotificationReceiver(object : NotificationReceiver.NotificationIdHandler {
        override fun onViewNotification(notificationId: String?) {
            this@LoginViewModel.notificationId = notificationId
        }
    })

    // Seeds every state LiveData so observers never see null. loginCompleteState starts flagged as
    // initial, so the screen can tell it apart from a real completion.
    init {
        checkedSso.value = false
        accountType.value = AccountType.ESS
        progressStatus.value = ProgressState()
        errorState.value = ErrorState()
        loginCompleteState.value = LoginCompleteState(isInitialState = true)

        // An explicit target type wins. Otherwise the account helper's default type replaces the
        // ESS value set just above.
        if (targetAccountType != null) {
            accountType.value = targetAccountType
        } else {
            setDefaultAccountTypeFromQuickLogin()
        }
    }

    private fun setDefaultAccountTypeFromQuickLogin() {
        accountType.value = accountHelper.defaultAccountType
    }

    // Resetting checkedSso makes the next login on the new account type run the SSO check again.
    // setAccountType below leaves the flag alone.
    fun toggleAccountType(accountType: AccountType) {
        checkedSso.value = false
        this.accountType.value = accountType
    }

    fun setAccountType(accountType: AccountType) {
        this.accountType.value = accountType
    }

    fun setCheckedSso(checkedSso: Boolean) {
        this.checkedSso.value = checkedSso
    }

    fun setIsEnableQuickLoginChecked(isEnableQuickLoginChecked: Boolean) {
        this.isEnableQuickLoginChecked = isEnableQuickLoginChecked
    }

    // False when no account type is set, otherwise the preferred-login use case decides for the
    // current type.
    fun shouldUseJumpLogin(): Boolean {
        return accountType.value?.let { preferredLoginUseCase.shouldPreferredLoginUseJump(it) } ?: false
    }

    private fun isClRedesignFeatureFlagEnabled(): Boolean {
        return featureFlagStorage.isClRedesignFlagEnabled()
    }

    // Reads the saved checkbox setting from a fresh token storage instance each call, so it
    // reflects the last storeSaveTokenSetting.
    fun shouldMarkEnableQuickLoginCheckBox(): Boolean {
        return tokenStorageFactory.createInstance().saveTokenSetting
    }

    // Calls the callback when a token is stored or pre-CL migration is pending, because quick
    // login already exists then and the checkbox has no use.
    fun shouldHideCheckBox(hideCheckBox: () -> Unit) {
        if (hasQuickLoginToken()) {
            hideCheckBox()
        }
    }

    // The logout actions clear the session only when the intent flags equal the combination
    // exactly, so an intent carrying any extra flag is ignored. The other-user actions clear the
    // session and mark a guest login, and the reset actions drop quick login.
    fun handleAction(intent: Intent) {
        when (intent.action) {
            "com.selredex.mobile.app.ess.logout", "com.selredex.mobile.app.logout" -> {
                // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY
                if (intent.flags == 269484032) {
                    clearSession()
                }
            }
            "com.selredex.mobile.app.single.account.otheruserlogin", "com.selredex.mobile.app.toggle.accounts.otheruserlogin" -> guestLogin()
            "com.selredex.mobile.app.single.account.reset.quicklogin", "com.selredex.mobile.app.toggle.accounts.reset.quicklogin" -> resetQuickLogin()
        }
        // Clearing the action makes a later call with the same Intent fall through every branch,
        // so the action is not handled twice.
        intent.action = null
    }

    // Each call launches its own coroutine. With checkedSso false it runs the SSO check; with it
    // true it runs the standard login.
    fun login(credentials: Credentials) = launch {
        try {
            if (checkedSso.value == true) {
                standardLogin(credentials)
            } else {
                ssoLogin(credentials)
            }
        } catch (e: MissingLoginFieldsException) {
            // Missing-field errors show their own title and message resources and are not logged.
            errorMissingFields(e)
            endProgressState()
        } catch (e: CancellationException) {
            // nothing to do
        } catch (e: MssNotAvailableException) {
            // Clears the cached CL redesign flag, then shows an error whose intent points to the
            // logout route.
            featureFlagStorage.setClRedesignFlag(false)
            error(
                    resourceProvider.getString(R.string.login_failed),
                    e.errorMessage ?: "MSS not available",
                    Intent(loginActionRouter.intentForLogout))
            endProgressState()
        } catch (e: Exception) {
            // Any other failure is logged and shown as the generic unexpected-error message, and
            // the progress is reset.
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            errorState.value = ErrorState(message = resourceProvider.getString(R.string.error_unexpected))
            endProgressState()
        }
    }

    // Runs the credential login off the main thread. On success it records the user and login
    // method, then finishes through completeLoginState, which ends the progress later. On failure
    // it shows the formatted error and ends the progress at once.
    private suspend fun standardLogin(credentials: Credentials) {
        startProgressState(resourceProvider.getString(R.string.logging_in))

        val authResult = withContext(Dispatchers.IO) {
            // Requires accountType to be non-null, which init guarantees unless a caller set null
            // later.
            standardLoginUseCase.login(credentials, accountType.value!!)
        }

        if (authResult.isSuccess()) {
            trackManualLogin(credentials.ssoFieldValue, LoginMethod.Standard)
            completeLoginState()
        } else {
            error(resourceProvider.getString(R.string.login_failed),
                    getFormattedErrorMessage(authResult.errorCode, authResult.errorMessage))
            endProgressState()
        }
    }

    // Asks the server whether the credentials belong to an SSO user. Known exceptions become
    // titled errors with specific messages, and the progress state is always reset in finally.
    private suspend fun ssoLogin(credentials: Credentials) {
        try {
            startProgressState(resourceProvider.getString(R.string.sso_search_title), true)

            val result = withContext(Dispatchers.IO) {
                ssoLoginUseCase.login(credentials, accountType.value!!)
            }

            // A non-empty URL means SSO. Session cookies are cleared first so the SSO flow starts
            // without old cookies, then the result is published. An empty URL flips checkedSso, so
            // the user's next login call takes the standard path.
            if (result.url.isNotEmpty()) {
                server.clearSessionCookies()
                singleSignOnState.value = result
            } else {
                checkedSso.value = true
            }
        } catch (e: MissingLoginFieldsException) { throw e
        } catch (e: MalformedURLException) { error(e, R.string.sso_check_error, R.string.error_unexpected)
        } catch (e: IOException) { error(e, R.string.sso_check_error, R.string.error_network_connection)
        } catch (e: BadResponseException) { error(e, R.string.sso_check_error, R.string.error_bad_json)
        } catch (e: UserMultipleDataCentersException) { error(e, R.string.sso_check_error, R.string.user_found_on_multiple_datacenters)
        } catch(e: CancellationException) { throw e
        } catch (e: Exception) { error(e, R.string.sso_check_error, R.string.error_unexpected)
        } finally { endProgressState() }
    }

    private fun errorMissingFields(e: MissingLoginFieldsException) {
        // nothing to log here
        val title = resourceProvider.getString(e.title)
        val message = resourceProvider.getString(e.errorMessage)
        errorState.value = ErrorState(title = title, message = message)
    }

    // Logs the exception, then shows the title and message resolved from string resources.
    private fun error(e: Exception, titleRes: Int, messageRes: Int) {
        ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        error(resourceProvider.getString(titleRes), resourceProvider.getString(messageRes))
    }

    private fun error(title: String, message: String, intent: Intent? = null) {
        errorState.value = ErrorState(title, message, intent = intent)
    }

    // Stores the account type and guest flag as session details. It runs in completeLoginState's
    // finally block, so it happens even when fetching jump data fails.
    private fun setLoginDetails() {
        loginHelper.setSessionDetails(accountType = accountType.value!!, isGuestUser = otherUserLogin)
    }

    // RESULT_OK finishes the SSO login with the returned base URL and username, with missing
    // extras read as empty strings. RESULT_CANCELED with a username falls back to standard login.
    // Other result codes do nothing.
    fun handleSsoActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val baseUrl = data?.getStringExtra("baseUrl") ?: ""
            val username = data?.getStringExtra("username") ?: ""
            ssoSuccess(baseUrl, username)
        }

        if (resultCode == Activity.RESULT_CANCELED) {
            val username = data?.getStringExtra("username") ?: ""
            ssoCancel(username)
        }
    }

    // Returns false without any error when there is no SSO user storage or the user is not an SSO
    // user. For an SSO user it tries to create a quick-login session and shows a setup error if
    // that fails.
    suspend fun verifySsoUserAndCreateQuickLoginSession(): Boolean {
        if (ssoUserStorage != null) {
            if (ssoUserStorage.isSsoUser()) {
                val quickLoginSessionCreated = createQuickLoginSession()
                if(!quickLoginSessionCreated){
                    errorState.value = ErrorState(resourceProvider.getString(R.string.login_failed),
                        resourceProvider.getString(R.string.sso_quick_login_setup))
                }
                return quickLoginSessionCreated
            }
        }
      return false
    }

    // Reports whether quick login succeeded for the default account. Any exception is logged and
    // yields false, and the progress is always reset.
    private suspend fun createQuickLoginSession(): Boolean {

        var quickLoginSessionCreated = false

        try {
            startProgressState(resourceProvider.getString(R.string.logging_in))

            withContext(Dispatchers.IO) {
                quickLoginSessionCreated = authenticateQuickLogin()
            }

        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        } finally {
            endProgressState()
        }
        return quickLoginSessionCreated
    }

    @Throws(QuickLoginAuthException::class)
    private suspend fun authenticateQuickLogin(): Boolean {
        // Runs the quick login use case with the default account id of the current type. That id
        // can be null, and the use case receives it unchanged.
        return withContext(Dispatchers.IO) {
            quickLoginUseCase.login(getDefaultAccountId())
        }
    }

    // Saves the base URL returned by the SSO screen before completing, because jump data, feature
    // flags and the completion state all read baseUrlStorage.
    private fun ssoSuccess(baseUrl: String, username: String) {
        startProgressState(resourceProvider.getString(R.string.logging_in))
        baseUrlStorage.storeBaseUrl(baseUrl)

        trackManualLogin(username, LoginMethod.SSO)
        completeLoginState()
    }

    // A username in the cancel result means the user was found, so the next login call uses the
    // standard path. An empty username leaves the SSO check in place.
    private fun ssoCancel(username: String) {
        if (username.isNotEmpty()) {
            checkedSso.value = true
        }
    }

    // Finishes every successful login. Jump data is fetched only when the CL redesign flag is on
    // and a session exists. A failure there is logged and skipped, and the finally block still
    // stores session details, checks mileage tracker access, publishes the completed state with
    // the base URL and ends the progress.
    private fun completeLoginState() = launch {
        try {
            if (canFetchJumpData()) {
                fetchJumpData()
            }
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        } finally {
            setLoginDetails()
            isMileageTrackerAvailable = checkMileageTracker()
            loginCompleteState.value = LoginCompleteState(true, baseUrlStorage.baseUrl)
            endProgressState()
        }
    }

    // Any failure of the access check counts as no access, so callers get false instead of an
    // exception.
    private suspend fun checkMileageTracker(): Boolean {
        return try {
            mileageTrackerAccessChecker.checkAccess(sessionStorage.getSessionType())
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            false
        }
    }

    // The flag is evaluated first. A false flag skips the session check because of the
    // short-circuit.
    private suspend fun canFetchJumpData(): Boolean {
        return getClRedesignFlag() && sessionHelper.hasSession()
    }

    // For ESS the flag is fetched from the server and cached. Other types read the cached value,
    // and a failed fetch also falls back to the cached value.
    private suspend fun getClRedesignFlag(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                //When called on the ess account
                if (accountType.value == AccountType.ESS) {
                    val isClRedesignEnabled = featureService.getClRedesignFlag(baseUrlStorage.baseUrl)
                    //Feature flag value from ESS is stored
                    featureFlagStorage.setClRedesignFlag(isClRedesignEnabled)
                    isClRedesignEnabled
                } else {
                    isClRedesignFeatureFlagEnabled()
                }
            } catch (e: Exception) {
                //If network call fails, fetch flag value from local storage
                isClRedesignFeatureFlagEnabled()
            }
        }
    }

    // Shows a non-cancellable loading state while the flag is resolved, then publishes the result
    // and resets the progress.
    suspend fun hasRecoveryUsername() {
        startProgressState(resourceProvider.getString(R.string.loading), false)
        hasRecoveryUsername.value = getRecoveryUsernameState()
        endProgressState()
    }

    // Only ESS queries the server, at a fixed base URL rather than the stored one. A null answer,
    // another account type or any exception all give false.
    private suspend fun getRecoveryUsernameState(): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                //      get the RecoveryUserName feature flag response from ess User login
                var accountType = accountType.value
                if (accountType == AccountType.ESS) {
                    val isRecoveryUsernameEnabled = featureService.getEssRecoveryUsernameState("https://ess.example/v4/ee/")
                    isRecoveryUsernameEnabled == true
                } else {
                    false
                }
            } catch (e: Exception) {
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
                false
            }
        }
    }

    // Wraps any failure in JumpFetchException. completeLoginState catches it and only logs it.
    private suspend fun fetchJumpData() {
        withContext(Dispatchers.IO) {
            try {
                jumpFactory.getJumpUseCase(baseUrlStorage.baseUrl).fetchSessionJumpData(accountType.value!!)
            } catch (e: Exception) {
                throw JumpFetchException()
            }
        }
    }

    // Marks the login as another user when quick login was not requested or a token already
    // exists. For example, a checked box with no token gives false, while a checked box with an
    // existing token gives true. The username is saved upper-cased and must not be null.
    private fun trackManualLogin(loginUserName: String?, loginMethod: LoginMethod) {
        otherUserLogin = !isEnableQuickLoginChecked || hasQuickLoginToken()
        loginHelper.saveCurrentUser(otherUserLogin, loginUserName!!.toUpperCase())
        loginHelper.trackLoginEvent(loginMethod.name)
    }

    // Skips the SSO and credential paths. It marks the user as not a guest, tracks the stored
    // quick login method, and finishes through completeLoginState. It expects a stored quick login
    // to exist.
    fun quickLoginSuccess(showProgressState: Boolean = false) {
        if (showProgressState) {
            progressStatus.value = ProgressState(resourceProvider.getString(R.string.logging_in))
        }
        userStorage.saveIsGuestUser(false)
        loginHelper.trackLoginEvent(quickLoginStorage.getQuickLogin().method.toString())
        completeLoginState()
    }

    fun resetQuickLogin() {
        quickLoginUseCase.resetQuickLogin()
    }

    // Resolves the default account id for the current account type. Null means no such account.
    fun getDefaultAccountId(): String? {
        return accountHelper.getDefaultAccountId(accountType.value)
    }

    fun quickLoginRequiresMigration(): Boolean {
        return preClTokenMigrationChecker.requiresMigration()
    }

    fun hasEePreClQuickLogin(): Boolean {
        // True only for ESS with a pre-CL token that still needs migration.
        return accountType.value == AccountType.ESS && quickLoginRequiresMigration()
    }

    // Appends the code in parentheses except for codes 5000, 5002, CRMF, and 0000 on MSS. For
    // example, message "Invalid" with code "1234" gives "Invalid (1234)", while code "5000" gives
    // "Invalid".
    private fun getFormattedErrorMessage(code: String, message: String): String {
        val suppressCodeInError = code == "5000" || code == "5002"
        val isMssAccountTypeAndCode0000 = accountType.value == AccountType.MSS && code == "0000"
        val isCRMF = code == "CRMF"
        return if (suppressCodeInError || isMssAccountTypeAndCode0000 || isCRMF) {
            message
        } else {
            "$message ($code)"
        }
    }

    // Saves the checkbox state only when the fingerprint API is available. Otherwise the stored
    // setting stays unchanged.
    fun saveTokenIfFingerprintApiAvailable() {
        if (fingerprintHelper.isFingerprintApiAvailable()) {
            tokenStorageFactory.createInstance().storeSaveTokenSetting(isEnableQuickLoginChecked)
        }
    }

    // Passes onCancel through so the caller can react when the EULA is declined.
    fun showEula(onCancel: () -> Unit) {
        eulaService.showEulaIfNotConfirmed(Runnable { onCancel() })
    }

    fun shouldRegisterQuickLogin(register: () -> Unit, doNotRegister: () -> Unit) {
        if (canRegisterQuickLogin()) {
            register()
        } else {
            doNotRegister()
        }
    }

    // Registration needs a session that is not incognito, no existing or migratable token, and the
    // checkbox ticked.
    private fun canRegisterQuickLogin(): Boolean {
        return !sessionStorage.isIncognito
                && !hasQuickLoginToken()
                && isEnableQuickLoginChecked
    }

    // CL counts as available when a default MSS account is stored.
    private fun isClAvailable(): Boolean {
        return accountStorage.findDefaultAccount(AccountType.MSS) != null
    }

    // A pending pre-CL migration counts as having a token, so legacy users are not offered
    // registration again.
    private fun hasQuickLoginToken(): Boolean {
        return tokenStorageFactory.createInstance().storedToken != null
                || quickLoginRequiresMigration()
    }

    fun hasPinLogin(): Boolean {
        return hasQuickLogin(QuickLogin.Method.PIN)
    }

    fun hasFingerprintLogin(): Boolean {
        return hasQuickLogin(QuickLogin.Method.FINGERPRINT)
    }

    // Needs a stored quick login whose method matches, compared by identity, and either a default
    // account for the current type or a pending migration. For example, a stored PIN login with no
    // default account and no migration gives false.
    private fun hasQuickLogin(method: QuickLogin.Method): Boolean {
        if (hasQuickLoginMethod()) {
            val quickLogin = getQuickLogin()
            if (quickLogin?.method === method && (hasDefaultAccount() || quickLoginRequiresMigration())) {
                return true
            }
        }
        return false
    }

    // Permanent auth errors use a message and recovery intent from the error use case. A plain
    // connectivity error shows a network message. Any other exception type shows a default
    // ErrorState.
    fun handleQuickLoginError(exception: Exception) {
        if (exception is QuickLoginAuthException) {
            val title = resourceProvider.getString(R.string.quick_login_permanent_error)
            val message = resourceProvider.getString(quickLoginErrorUseCase.getErrorMessageId(exception))
            val intent = quickLoginErrorUseCase.getErrorIntent(exception)

            errorState.value = ErrorState(title, message, intent = intent)
        } else if (exception is NoConnectivityException) {
            val title = resourceProvider.getString(R.string.quick_login_permanent_error)
            val message = resourceProvider.getString(R.string.error_network_connection)
            errorState.value = ErrorState(title, message)
        }
        else if (exception is QuickLoginNoConnectivityException) {
            // For the offline variant it logs in offline with the exception's account and token
            // first, then either routes to the app chooser and signals the screen or shows the
            // network error.
            launch {
                quickLoginUseCase.offlineLogin(exception.account, exception.loginToken)
                if (shouldGoToAppChooserDuringNoConnection()) {
                    tryOfflineRoutingToLandingPage()
                    routeToAppChooserDuringNoConnectionStateLiveData.value = RouteToAppChooserDuringNoConnectionState(true)
                } else {
                    val title = resourceProvider.getString(R.string.quick_login_permanent_error)
                    val message = resourceProvider.getString(R.string.error_network_connection)
                    errorState.value = ErrorState(title, message)
                }
            }
        } else {
            errorState.value = ErrorState()
        }
    }

    fun getQuickLogin(): QuickLogin? {
        return quickLoginStorage.getQuickLogin()
    }

    private fun hasQuickLoginMethod(): Boolean {
        return getQuickLogin() != null
    }

    private fun hasDefaultAccount(): Boolean {
        return getDefaultAccountId() != null
    }

    fun hasQuickLoginForAccountType(): Boolean {
        return hasDefaultAccount()
    }

    // Only PIN logins have a lockout. Any other method, or no stored quick login, reports not
    // locked.
    fun isQuickLoginLockedOut(): Boolean {
        val quickLogin = getQuickLogin()
        if (quickLogin?.method === QuickLogin.Method.PIN) {
            return lockTimeStorage.isLocked()
        }
        return false
    }

    // Blanks the stored token and base URL and turns incognito off, so the next login starts
    // without the old session.
    private fun clearSession() {
        sessionStorage.setToken("")
        sessionStorage.setIsIncognito(false)
        baseUrlStorage.storeBaseUrl("")
    }

    // Clears the session before setting the guest flag. guestLogin is reached only through
    // handleAction.
    private fun guestLogin() {
        clearSession()
        otherUserLogin = true
    }

    // Does nothing, and calls neither callback, unless addAccount holds a non-empty value. The
    // account helper then adds an account of the current type and reports through the result
    // handler.
    fun addAccount(onSuccess: () -> Unit, onFail: () -> Unit) {
        if (addAccount.isNotNullOrEmpty()) {
            accountHelper.addNewAccount(accountType.value!!, object : SaveAddAccountTask.ResultHandler {
                override fun onSuccess() {
                    onSuccess.invoke()
                }

                override fun onFail() {
                    onFail.invoke()
                }
            })
        }
    }

    // Makes sure a base URL exists before routing, since the target screens may run offline.
    fun routeToPreferredLoginMethod() {
        setBaseUrlForOffline()
        completePreferredLoginBasedOnAccountAvailability()
    }

    // Sends the user to the app chooser without checking availability, and marks the offline
    // landing page.
    fun tryOfflineRoutingToLandingPage() {
        offlineLandingPage = true
        setBaseUrlForOffline()
        completePreferredLogin("com.selredex.mobile.ess.appchooser")
    }

    // Each preferred method goes to its own target when that target is available, then falls back
    // in a fixed order, and shows the no-access error when nothing matches. For example, with MSS
    // preferred but unavailable, and ESS and the mileage tracker available, the user goes to the
    // app chooser and LANDING_PAGE becomes the stored preference.
    private fun completePreferredLoginBasedOnAccountAvailability() {
        when (preferredLoginStorage.getPreferredLoginMethod()) {
            PreferredLoginMethod.LANDING_PAGE -> {
                when {
                    // Multiple account types go straight to the app chooser without changing the
                    // stored preference.
                    accountAvailabilityHelper.hasMultipleAccountTypes() -> {
                        completePreferredLogin("com.selredex.mobile.ess.appchooser")
                    }
                    accountAvailabilityHelper.isMssAvailable() -> {
                        gotoNextAvailable("com.selredex.mobile.client.redirect", PreferredLoginMethod.LANDING_PAGE)
                    }
                    accountAvailabilityHelper.isEssAvailable() -> {
                        gotoNextAvailable("com.selredex.mobile.ess.redirect", PreferredLoginMethod.LANDING_PAGE)
                    }
                    else -> routingFailedGoToLoginScreen()
                }
            }
            PreferredLoginMethod.ESS -> {
                when {
                    accountAvailabilityHelper.isEssAvailable() -> {
                        completePreferredLogin("com.selredex.mobile.ess.redirect")
                    }
                    accountAvailabilityHelper.isMssAvailable() -> {
                        gotoNextAvailable("com.selredex.mobile.client.redirect", PreferredLoginMethod.LANDING_PAGE)
                    }
                    else -> routingFailedGoToLoginScreen()
                }
            }
            PreferredLoginMethod.MSS -> {
                when {
                    accountAvailabilityHelper.isMssAvailable() -> {
                        completePreferredLogin("com.selredex.mobile.client.redirect")
                    }
                    accountAvailabilityHelper.isEssAvailable() && accountAvailabilityHelper.isMileageTrackerAvailable() -> {
                        gotoNextAvailable("com.selredex.mobile.ess.appchooser", PreferredLoginMethod.LANDING_PAGE)
                    }
                    accountAvailabilityHelper.isEssAvailable() -> {
                        gotoNextAvailable("com.selredex.mobile.ess.redirect", PreferredLoginMethod.LANDING_PAGE)
                    }
                    else -> routingFailedGoToLoginScreen()
                }
            }
            PreferredLoginMethod.MILEAGE_TRACKER -> {
                when {
                    accountAvailabilityHelper.isMileageTrackerAvailable() -> {
                        completePreferredLogin("com.selredex.mobile.mileagetracker.tracking")
                    }
                    // With the mileage tracker unavailable but both ESS and MSS available, the app
                    // chooser lets the user pick.
                    accountAvailabilityHelper.isEssAvailable() && accountAvailabilityHelper.isMssAvailable() -> {
                        gotoNextAvailable("com.selredex.mobile.ess.appchooser", PreferredLoginMethod.LANDING_PAGE)
                    }
                    accountAvailabilityHelper.isMssAvailable() -> {
                        gotoNextAvailable("com.selredex.mobile.client.redirect", PreferredLoginMethod.LANDING_PAGE)
                    }
                    accountAvailabilityHelper.isEssAvailable() -> {
                        gotoNextAvailable("com.selredex.mobile.ess.redirect", PreferredLoginMethod.LANDING_PAGE)
                    }
                    else -> routingFailedGoToLoginScreen()
                }
            }
        }
    }

    // Shows a login-failed error whose intent leads back to the quick login route.
    fun routingFailedGoToLoginScreen() {
        error(
            resourceProvider.getString(R.string.login_failed),
            resourceProvider.getString(R.string.no_access_to_this_application),
            Intent(loginActionRouter.getIntentForQuickLogin())
        )
    }
    
    // Routes to the fallback and, when a method is given, stores it as the new preference. It also
    // resets the awareness notification, so the user can be told their preference changed.
    private fun gotoNextAvailable(action: String, method: PreferredLoginMethod? = null) {
        completePreferredLogin(action)
        method?.let { preferredLoginStorage.savePreferredLoginMethod(it) }
        preferredLoginService.shouldResetAwarenessNotification(isFromLogin = true)
    }

    // Leaves an existing base URL in place. Otherwise it takes the base URL of the default ESS
    // account, or of the MSS account when there is no ESS account, and stores null when neither
    // exists.
    private fun setBaseUrlForOffline() {
        if (baseUrlStorage.baseUrl != null) return

        val url = accountStorage.findDefaultAccount(AccountType.ESS)
                ?: accountStorage.findDefaultAccount(AccountType.MSS)

        var baseUrl: String? = null
        if (url != null) {
            baseUrl = url.getBaseUrl(AppInfo.getHttpProtocol())
        }
        baseUrlStorage.storeBaseUrl(baseUrl)
    }

    private fun completePreferredLogin(action: String) {
        routeToPreferredLoginState.value = action
    }

    // Progress is cancellable unless the caller says otherwise, as hasRecoveryUsername does.
    private fun startProgressState(title: String, isCancellable: Boolean = true) {
        progressStatus.value = ProgressState(title, isCancellable)
    }

    // Writes a default ProgressState, which the screen receives as the end of the current step.
    private fun endProgressState() {
        progressStatus.value = ProgressState()
    }

    // Cancels every child coroutine, such as a running login, while the view model's own scope
    // stays usable for later launches.
    fun cancel() {
        coroutineContext.cancelChildren()
    }

    // The mileage access check starts on IO right away, but its result is awaited only when no
    // default MSS account exists. A guest login or a missing token always gives false, and with an
    // MSS account the answer is true without waiting.
    private suspend fun shouldGoToAppChooserDuringNoConnection(): Boolean {
        val checkMileageTrackerAsync = async(context = Dispatchers.IO) {
            checkMileageTracker()
        }
        return if (!otherUserLogin && hasQuickLoginToken()) {
            if (!isClAvailable()) {
                checkMileageTrackerAsync.await()
            } else {
                true
            }
        } else {
            false
        }
    }

    // Publishes the jump action, so the screen opens the preferred login through the app chooser
    // jump.
    fun attemptPreferredLoginJump() {
        completePreferredLogin("com.selredex.mobile.ess.appchooser.preferred.login.jump")
    }
}

/*
 * Drives a quick login from an unlocked cipher to an open web session and a route Intent, with
 * inProgress set for the whole attempt. The flow clears the old session first. On IO it runs the
 * pre-CL migration, then the pre-Mesh migration, then the Mesh token grant, then the session
 * setup. Login tracking and the routing follow on the main thread. Failures split into permanent
 * ones, which clear quick login and set permanentError, and retryable ones, which set errorState.
 * The update prompt and the in-app update are separate calls, also observed as LiveData.
 */
package com.selredex.mobile.quicklogin.ui.viewmodel

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.selredex.mobile.core.flow.MeshRoutingUseCase
import com.selredex.mobile.lib.account.data.storage.AccountStorage
import com.selredex.mobile.lib.account.domain.utils.AccountHelper
import com.selredex.mobile.lib.account.preferredlogin.service.PreferredLoginAvailability
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorage
import com.selredex.mobile.lib.account.session.ClearSessionUseCase
import com.selredex.mobile.lib.auth.oauth.data.db.OAuthStorage
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.auth.oauth.domain.model.quicklogin.QuickLoginRequest
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.TokenEncryptionService
import com.selredex.mobile.lib.auth.token.domain.errors.TokenCorruptException
import com.selredex.mobile.lib.devicemigrations.migration.domain.usecase.PreClMigrationUseCase
import com.selredex.mobile.lib.devicemigrations.migration.domain.usecase.PreMeshMigrationUseCase
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.login.data.helper.LoginHelper
import com.selredex.mobile.lib.login.data.ping.PingCalculator
import com.selredex.mobile.lib.login.domain.usecase.ClearQuickLoginUseCase
import com.selredex.mobile.lib.login.domain.usecase.MeshQuickLoginUseCase
import com.selredex.mobile.lib.login.domain.usecase.MeshSessionSetupUseCase
import com.selredex.mobile.lib.login.domain.usecase.UpdateDeviceInfoUseCase
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.network.data.retrofit.error.OAuthResetQuickLoginException
import com.selredex.mobile.lib.network.data.retrofit.error.OnlineErrorException
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.rateapp.domain.RateAppSettings
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.lib.updateprompt.domain.usecase.ShowUpdatePrompt
import com.selredex.mobile.lib.updateprompt.storage.AppVersionStorage
import com.selredex.mobile.quicklogin.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.crypto.Cipher

/**
 * The quick-login screen's logic. Once the PIN or fingerprint unlocked the cipher, [login] migrates
 * a token kept before CL, then one kept before Mesh, then trades the kept Mesh token for a new one (the quick-login grant), opens the web session of the default
 * account type and goes on by the preferred login method ([route]). A kept token that can no longer
 * be used clears quick login ([permanentError]). Built by [QuickLoginViewModelFactory]; the
 * constructor's order is the factory's.
 */
class QuickLoginViewModel(
    private val preMeshMigrationUseCase: PreMeshMigrationUseCase,
    private val preClMigrationUseCase: PreClMigrationUseCase,
    private val clearQuickLoginUseCase: ClearQuickLoginUseCase,
    private val meshQuickLoginUseCase: MeshQuickLoginUseCase,
    private val oAuthQuickLoginStorage: OAuthStorage,
    private val oAuthStorage: OAuthStorage,
    private val baseUrlStorage: BaseUrlStorage,
    private val resourceProvider: ResourceProvider,
    private val encryptionService: TokenEncryptionService,
    private val accountStorage: AccountStorage,
    private val preferredLoginService: PreferredLoginAvailability,
    private val preferredLoginStorage: PreferredLoginStorage,
    private val loginHelper: LoginHelper,
    private val accountHelper: AccountHelper,
    private val clearSessionUseCase: ClearSessionUseCase,
    private val routeToCorrectVersionUseCase: MeshRoutingUseCase,
    private val meshSessionSetupUseCase: MeshSessionSetupUseCase,
    private val rateAppSettings: RateAppSettings,
    private val loginNavigator: LoginNavigator,
    private val pingCalculator: PingCalculator,
    private val updateDeviceInfoUseCase: UpdateDeviceInfoUseCase,
    private val buildEndpointStorage: BuildEndpointStorage,
    private val showUpdatePrompt: ShowUpdatePrompt,
    private val appUpdateManager: AppUpdateManager,
    private val appVersionStorage: AppVersionStorage,
) : ViewModel() {

    /** What the error dialog shows. */
    data class ErrorState(val title: String, val message: String)

    /**
     * True from the start of login until its coroutine ends, whatever the outcome.
     */
    val inProgress = MutableLiveData(false)
    /**
     * Set for failures that leave quick login in place, so the user can try again.
     */
    val errorState = MutableLiveData<ErrorState?>(null)
    /** The message of a failure that cleared quick login; the full login follows. */
    val permanentError = MutableLiveData<String?>(null)
    /**
     * Set only after every login step succeeded; the screen starts this Intent.
     */
    val route = MutableLiveData<Intent?>(null)
    /** The latest version's name while the update prompt is due. */
    val updatePrompt = MutableLiveData<String?>(null)

    /** The account type quick login opens: that of the stored accounts. */
    val accountType: AccountType
        get() = accountHelper.defaultAccountType

    /** The full login screen. */
    val loginIntent: Intent
        get() = loginNavigator.getLoginIntent()

    fun login(cipher: Cipher, loginMethod: String) {
        // Read once before launching, so the session setup, the session details and the routing
        // all use the same type.
        val type = accountType
        inProgress.value = true
        viewModelScope.launch {
            try {
                // The current session is cleared before any token is fetched.
                clearSessionUseCase.clearSession()
                val token = withContext(Dispatchers.IO) {
                    // Order matters here. The pre-CL step returns the cipher that decrypts the
                    // post-CL token, and the pre-Mesh step reads that token. Only then does the
                    // Mesh grant run on the migrated token.
                    migratePreMeshToken(migratePreClToken(cipher))
                    meshQuickLoginUseCase.login()
                }
                // The fresh token opens the web session of the type read at the start.
                withContext(Dispatchers.IO) { meshSessionSetupUseCase.setupSession(token, type) }
                loginHelper.trackLoginEvent(loginMethod)
                loginHelper.setSessionDetails(type, false)
                // Device info and ping run in a separate coroutine, each in its own runCatching.
                // Their failures or delays never fail or hold back the login, and one failing does
                // not skip the other.
                viewModelScope.launch(Dispatchers.IO) {
                    runCatching { updateDeviceInfoUseCase.updateDeviceInfo() }
                    runCatching { pingCalculator.logPing(buildEndpointStorage.serverUrl) }
                }
                // MeshRoutingUseCase picks the screen that follows for this account type.
                route.value = routeToCorrectVersionUseCase.getRouteIntent(type)
            } catch (e: OAuthTokenNotFound) {
                // A missing token is treated as permanent: quick login is cleared and
                // permanentError is set instead of errorState.
                permanentFailure(e)
            } catch (e: OAuthResetQuickLoginException) {
                // A server reset of quick login gets the same permanent handling.
                permanentFailure(e)
            } catch (e: OnlineErrorException) {
                // Caught before the general Exception branch. The server's message is shown under
                // the login-failed title, and quick login stays.
                errorState.value = ErrorState(resourceProvider.getString(R.string.login_failed), e.message)
            } catch (e: Exception) {
                // Other exceptions that PreClMigrationUseCase counts as permanent also clear quick
                // login, and return@launch still runs the finally block. Everything else is logged
                // and shown as a network-connection error.
                if (PreClMigrationUseCase.isPermanentException(e)) return@launch permanentFailure(e)
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
                errorState.value = ErrorState(
                    resourceProvider.getString(R.string.login_failed),
                    resourceProvider.getString(R.string.error_network_connection)
                )
            } finally {
                // Always reset here, so no outcome leaves the progress indicator on.
                inProgress.value = false
            }
        }
    }

    /**
     * A quick-login token kept before CL, which [cipher] decrypts, is traded for a post-CL one
     * ([PreClMigrationUseCase]); the cipher that decrypts the new one is returned. With none kept,
     * [cipher] is.
     */
    private suspend fun migratePreClToken(cipher: Cipher): Cipher = try {
        // The migrated token comes with its own decrypt cipher, and the pre-Mesh step uses that
        // cipher instead of the one the user unlocked.
        preClMigrationUseCase.migrateToken(cipher).decryptCipher
    } catch (e: PreClMigrationUseCase.NoMigrationRequired) {
        cipher
    }

    /**
     * A quick-login token kept before Mesh (the post-CL token, which [cipher] decrypts) is traded
     * for a Mesh token once ([PreMeshMigrationUseCase]); with none kept there is nothing to do.
     */
    private suspend fun migratePreMeshToken(cipher: Cipher) {
        val legacyToken = try {
            // A post-CL token that fails with TokenCorruptException counts as none kept, and the
            // Mesh migration is skipped.
            encryptionService.getPostClToken(cipher)
        } catch (e: TokenCorruptException) {
            return
        }
        // The request pairs the app's client id with the kept token and the base URL stored with
        // it.
        preMeshMigrationUseCase.migrateQlToken(
            QuickLoginRequest(clientId = buildEndpointStorage.clientId, token = legacyToken.token, baseUrl = legacyToken.baseUrl)
        )
    }

    /** The kept token is gone or refused for good: quick login is cleared. */
    private fun permanentFailure(e: Exception) {
        ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        // The trace tag names login as the source of the clearing.
        clearQuickLoginUseCase.clearQuickLogin(getTraceTag(::login))
        // Set after clearing, so the screen's message follows a quick login that is already gone.
        permanentError.value = resourceProvider.getString(R.string.ql_token_corrupt)
    }

    /** Quick login can't be used (e.g. too many wrong PINs): it is cleared. */
    fun resetQuickLogin() {
        // The trace tag names resetQuickLogin as the source of the clearing.
        clearQuickLoginUseCase.clearQuickLogin(getTraceTag(::resetQuickLogin))
    }

    /** Asks whether a newer version should be offered; [updatePrompt] then holds its name. */
    fun checkUpdatePrompt() {
        viewModelScope.launch {
            // Either source may mark the prompt as due. The name comes from the version storage
            // first, then the prompt use case, and is "" when neither has one. A due prompt
            // therefore always sets a non-null value.
            if (appVersionStorage.shouldShowUpdatePrompt() || showUpdatePrompt.shouldShowUpdatePrompt()) {
                updatePrompt.value = appVersionStorage.getLatestVersionName() ?: showUpdatePrompt.getLatestVersionName() ?: ""
            }
        }
    }

    /** The prompt's "update": the store's flexible update when one is available. */
    fun startUpdate(activity: Activity) {
        // The prompt is dismissed before the asynchronous query, whether or not an update is then
        // found.
        updatePrompt.value = null
        appUpdateManager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Runs only when the store reports UPDATE_AVAILABLE; any other availability leaves
                // the prompt dismissed and starts nothing.
                appUpdateManager.startUpdateFlow(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))
            }
        }
    }
}

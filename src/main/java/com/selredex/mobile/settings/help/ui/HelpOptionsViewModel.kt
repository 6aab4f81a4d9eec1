/*
 * Turns a chosen help option into a web view request, a session-expired prompt or an error
 * message, each published through its own LiveData. openWebView routes the option to a URL lookup,
 * and handleResult sends success to handleSuccess and failure to handleError. A thrown
 * UserConfigException skips both and goes straight to the session-expired path. A web view state
 * is emitted only once an OAuth token is also obtained. The remaining public functions are
 * synchronous checks against the injected services.
 */
package com.selredex.mobile.settings.help.ui

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selredex.mobile.core.state.ErrorState
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.arch.result.ResultResponse
import com.selredex.mobile.lib.logger.util.getTraceTag
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.mileagetracker.domain.service.MileageTrackerAccessService
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.data.navigator.model.LoginNavigationDetail
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.userconfig.domain.models.isManagerContactUsAvailable
import com.selredex.mobile.lib.userconfig.domain.models.isManagerHelpPdfAvailable
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigException
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.settings.account.ui.state.OpenWebViewSettingState
import com.selredex.mobile.settings.account.ui.state.SessionExpiredState
import com.selredex.mobile.settings.domain.GetContactUs
import com.selredex.mobile.settings.domain.GetManagerHelp
import com.selredex.mobile.settings.domain.HelpDataUnavailableException
import com.selredex.mobile.settings.domain.SessionExpiredException

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

@ResourceProviderContext(module = ResourceProviderModule.SETTINGS)
@HiltViewModel
class HelpOptionsViewModel(
    private val getContactUs: GetContactUs,
    private val loginNavigator: LoginNavigator,
    private val networkConnectivityHelper: NetworkConnectivityHelper,
    private val userConfigUseCase: UserConfigUseCase,
    private val getManagerHelp: GetManagerHelp,
    private val mileageTrackerAccessService: MileageTrackerAccessService
) : ViewModel() {

    /**
     * These are exposed below only as read-only LiveData, and each is written with value, so
     * writes must happen on the main thread.
     */
    private val _openWebViewState = MutableLiveData<OpenWebViewSettingState>()
    private var _error = MutableLiveData<ErrorState>()
    private val _sessionExpiredState = MutableLiveData<SessionExpiredState>()

    /**
     * Hilt injects through this constructor, which builds every collaborator except the
     * connectivity helper from the application context before delegating to the primary
     * constructor.
     */
    @Inject
    constructor(
        @ApplicationContext
        context: Context,
        networkConnectivityHelper: NetworkConnectivityHelper
    ) : this(
        getContactUs = GetContactUs.createInstance(context),
        loginNavigator = LoginNavigator.Factory.createInstance(context),
        networkConnectivityHelper = networkConnectivityHelper,
        userConfigUseCase = UserConfigUseCase.createInstance(context),
        getManagerHelp = GetManagerHelp.createInstance(context),
        mileageTrackerAccessService = MileageTrackerAccessServiceFactory.getInstance(context)
    )

    val openWebViewState: LiveData<OpenWebViewSettingState>
        get() = _openWebViewState
    val error: LiveData<ErrorState>
        get() = _error
    val sessionExpiredState: LiveData<SessionExpiredState>
        get() = _sessionExpiredState

    /**
     * Only the two manager options do anything; ESSHelp falls into the else branch and emits
     * nothing, so no observer is notified.
     */
    fun openWebView(helpOptions: HelpOptions) {
        when (helpOptions) {
            HelpOptions.ManagerContactUs -> handleContactUsOption(helpOptions)
            HelpOptions.ManagerOnTheGoHelp -> handleManagerHelpOption()
            else -> {
                //no Op
            }
        }
    }

    /**
     * A UserConfigException thrown by the lookup ends the same way as one returned inside an Error
     * result: in setSessionExpiredState.
     */
    private fun handleContactUsOption(helpOptions: HelpOptions) {
        try {
            handleResult(
                getContactUs.getWebViewUrl(
                    helpOptions
                )
            )
        } catch (ex: UserConfigException) {
            setSessionExpiredState()
        }
    }

    private fun handleManagerHelpOption() {
        try {
            handleResult(getManagerHelp.getManagerHelpUrl())
        } catch (ex: UserConfigException) {
            setSessionExpiredState()
        }
    }

    /**
     * A ResultResponse that is neither Success nor Error is ignored, which leaves all three
     * LiveData unchanged.
     */
    private fun handleResult(result: ResultResponse<Exception, String>) {
        if (result is ResultResponse.Success) {
            handleSuccess(result.value)
        } else if (result is ResultResponse.Error) {
            handleError(result.error)
        }
    }

    /**
     * Posts the web view state only when getOauthToken returns a non-null token, always with
     * isLoading false. On null nothing is posted, so the page neither opens nor shows an error.
     * The lambda returns a trace tag derived from this function's reference.
     */
    @VisibleForTesting
    internal fun handleSuccess(url: String) {
        getContactUs.getOauthToken {
            this@HelpOptionsViewModel.getTraceTag(
                this@HelpOptionsViewModel::handleSuccess
            )
        }?.let { token ->
            _openWebViewState.value =
                OpenWebViewSettingState(
                    isLoading = false,
                    url = url,
                    oAuthToken = token
                )
        }
    }

    /**
     * User-config and expired-session failures both lead to the login prompt.
     * HelpDataUnavailableException produces a fixed error title and message. Any other exception
     * is dropped without changing any state.
     */
    private fun handleError(exception: Exception) {
        if (exception is UserConfigException || exception is SessionExpiredException) {
            setSessionExpiredState()
        } else if (exception is HelpDataUnavailableException) {
            _error.value = ErrorState(
                title = getResourceProvider().getString(R.string.error_displaying_manager_help),
                message = getResourceProvider().getString(R.string.error_displaying_manager_help_message),
                false,
                null
            )
        }
    }

    /**
     * Builds a login intent marked as coming from user settings, without an account type. The
     * intent travels inside the posted state instead of being started here.
     */
    private fun setSessionExpiredState() {
        _sessionExpiredState.value = SessionExpiredState(
            showObject = true,
            message = getResourceProvider().getString(R.string.session_expired_inactivity_msg),
            intent = loginNavigator.getLoginIntent(
                loginNavigationDetail = LoginNavigationDetail(isFromUserSetting = true)
            )
        )
    }

    /**
     * True while the mileage tracker authorization has not expired.
     */
    fun shouldShowMileageTracker() =
        !mileageTrackerAccessService.isAuthorizationExpired()

    fun isConnectedToInternet() = networkConnectivityHelper.isOnline()

    /**
     * Returns false when getUserConfig gives null; otherwise it returns whatever the config's
     * manager help PDF check reports. doesUserConfigHasContactUsData below follows the same
     * pattern for contact-us data.
     */
    fun doesUserConfigHasHelpData() = userConfigUseCase.getUserConfig()?.run {
        isManagerHelpPdfAvailable()
    } ?: false

    fun doesUserConfigHasContactUsData() = userConfigUseCase.getUserConfig()?.run {
        isManagerContactUsAvailable()
    } ?: false

}

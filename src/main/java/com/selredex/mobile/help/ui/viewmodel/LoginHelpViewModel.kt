/*
 * Drives the password recovery entry on the login help screen. A view calls openPasswordRecovery
 * with a navigation callback. The ViewModel then asks CheckWebPasswordRecoveryEnabled which route
 * to use, and it reports loading through progressState and failures through errorState. Progress
 * is shown before the check and hidden after it whatever the outcome, and only then is a route
 * chosen.
 */
package com.selredex.mobile.help.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selredex.mobile.core.state.ProgressState
import com.selredex.mobile.help.passwordrecovery.domain.usecase.CheckWebPasswordRecoveryEnabled
import com.selredex.mobile.help.ui.viewmodel.state.LoginHelpRoute
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.resources.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@ResourceProviderContext(module = ResourceProviderModule.PRE_LOGIN)
@HiltViewModel
class LoginHelpViewModel @Inject constructor(
    private val checkWebPasswordRecoveryEnabled: CheckWebPasswordRecoveryEnabled
) : ViewModel() {

    /**
     * Private mutable holder exposed read-only through progressState. It is created with no value,
     * so observers receive nothing until the first start or end call.
     */
    private val _progressState by lazy { MutableLiveData<ProgressState>() }
    val progressState: LiveData<ProgressState> get() = _progressState

    /**
     * Only exceptions caught from the check land here. LiveData keeps the last one, so an observer
     * that attaches later still receives it.
     */
    private val _errorState by lazy { MutableLiveData<Exception>() }
    val errorState: LiveData<Exception> get() = _errorState

    /**
     * Runs the environment check, then [launch] with the web recovery when it is enabled, else with
     * the in-app recovery wizard.
     */
    fun openPasswordRecovery(launch: (LoginHelpRoute) -> Unit) {
        // viewModelScope dispatches on the main thread, which is why the LiveData fields are set
        // through value rather than postValue. The job is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            startProgressState()
            // Any Exception from the check is published to errorState, so the recovery callback
            // never runs after a failure.
            val isEnabled = try {
                checkWebPasswordRecoveryEnabled.isEnabled()
            } catch (throwable: Exception) {
                _errorState.value = throwable
                null
            }

            // Runs on both outcomes, so the indicator is already hidden when the callback
            // navigates.
            endProgressState()
            // Only the catch branch yields null. For example, a thrown exception leaves isEnabled
            // null, no route is launched, and the error is left for errorState observers.
            when (isEnabled) {
                true -> launch(LoginHelpRoute.WebPasswordRecovery)
                false -> launch(LoginHelpRoute.PasswordRecovery)
                null -> Unit
            }
        }
    }

    private fun startProgressState() {
        // The message string is resolved on every call rather than cached.
        _progressState.value = ProgressState.Visible(
            message = getResourceProvider().getString(R.string.login_help_load_password_recovery_alert_message),
            false
        )
    }

    private fun endProgressState() {
        _progressState.value = ProgressState.Hidden
    }
}

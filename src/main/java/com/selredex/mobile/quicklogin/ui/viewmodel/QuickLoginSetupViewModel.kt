/*
 * Runs QuickLoginSetupUseCase.setup in viewModelScope and reports the outcome through LiveData
 * fields the screen observes. inProgress is set around the call. A success sets saved, a missing
 * token sets loginIntent, and any other failure sets errorMessage.
 */
package com.selredex.mobile.quicklogin.ui.viewmodel

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selredex.mobile.lib.auth.cipher.domain.model.LoginMethod
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.resources.util.ResourceProvider
import com.selredex.mobile.quicklogin.R
import com.selredex.mobile.quicklogin.domain.QuickLoginSetupUseCase
import kotlinx.coroutines.launch

/**
 * Saves quick login once the user chose a PIN or a fingerprint ([setup]). The outcome: [saved],
 * an error message for the screen ([errorMessage]), or the login screen ([loginIntent]) when the
 * session's token is gone.
 */
class QuickLoginSetupViewModel(
    private val quickLoginSetupUseCase: QuickLoginSetupUseCase,
    private val resourceProvider: ResourceProvider,
    private val loginNavigator: LoginNavigator,
) : ViewModel() {

    val inProgress = MutableLiveData(false)
    val saved = MutableLiveData(false)
    val errorMessage = MutableLiveData<String?>(null)
    val loginIntent = MutableLiveData<Intent?>(null)

    fun setup(loginMethod: LoginMethod, accountType: AccountType) {
        // Set before launching so progress shows at once. The finally block resets it whatever the
        // outcome.
        inProgress.value = true
        viewModelScope.launch {
            try {
                quickLoginSetupUseCase.setup(loginMethod, accountType)
                saved.value = true
            } catch (e: OAuthTokenNotFound) {
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
                loginIntent.value = loginNavigator.getLoginIntent()
            } catch (e: Exception) {
                ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
                errorMessage.value = resourceProvider.getString(R.string.quick_login_setup_error)
            } finally {
                inProgress.value = false
            }
        }
    }
}

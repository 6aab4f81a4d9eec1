/*
 * Backs the feedback sheets. It records whether feedback was opened from the settings and passes
 * the user's choice about the rate-app prompt to the rate-app settings. It sends the typed
 * feedback, with the app version, to the URL it was given. A send reports back in two ways:
 * through sendFailed, which the UI observes, and through onSent, which runs only after a
 * successful reply.
 */
package com.selredex.mobile.lib.rateapp.ui.feedbacksetting

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.arch.coroutine.DispatcherProvider
import com.selredex.mobile.lib.rateapp.data.InAppFeedbackApi
import com.selredex.mobile.lib.rateapp.data.RateAppSettingsFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The in-app feedback, shared by the feedback sheets of one screen: sends the written feedback to
 * the server and keeps whether the rate-app prompt may come again.
 */
@HiltViewModel
class FeedbackSettingViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val inAppFeedbackApi: InAppFeedbackApi,
    private val submitFeedbackUrl: String,
    private val dispatcherProvider: DispatcherProvider,
) : ViewModel() {

    /** Whether the feedback was opened from the settings rather than offered by the prompt. */
    var isFeedbackClickedFromSetting = false
        /**
         * Changed only through setFeedbackClickedFromSettingFlag.
         */
        private set

    private val _sendFailed = MutableStateFlow(false)
    /** The last send did not reach the server. */
    val sendFailed: StateFlow<Boolean> get() = _sendFailed

    fun setFeedbackClickedFromSettingFlag(fromSetting: Boolean) {
        isFeedbackClickedFromSetting = fromSetting
    }

    /** Whether the rate-app prompt may show again (later) or never. */
    fun shouldShowDialogAgain(shouldShow: Boolean) {
        val settings = RateAppSettingsFactory.getInstance(context)
        if (shouldShow) settings.showLater() else settings.showNever()
    }

    /** Sends [feedback]; [onSent] runs once the server took it. */
    fun submitFeedback(feedback: String, onSent: () -> Unit) {
        // Launched in viewModelScope, so if the ViewModel is cleared before the answer comes, the
        // send is cancelled and onSent never runs.
        viewModelScope.launch {
            val sent = withContext(dispatcherProvider.io) {
                // A thrown error counts as not sent, and so does a non-2xx reply: a 500 answer
                // gives isSuccessful false, so sent is false and sendFailed becomes true.
                runCatching {
                    inAppFeedbackApi.submitFeedback(submitFeedbackUrl, InAppFeedbackApi.Feedback(feedback, AppInfo.getAppVersion())).isSuccessful
                }.getOrDefault(false)
            }
            // Set on every attempt, so a later success clears an earlier failure; this runs back
            // on viewModelScope's main dispatcher.
            _sendFailed.value = !sent
            if (sent) onSent()
        }
    }
}

/*
 * Keeps the typed text in saveable local state and leaves sending and error state to
 * FeedbackSettingViewModel. The screen shows the view model's sendFailed flag and hands the
 * trimmed text and onComplete to submitFeedback.
 */
package com.selredex.mobile.lib.rateapp.ui.feedbacksetting

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selredex.mobile.lib.appinfo.resourceprovider.compose.provideStringResource
import com.selredex.mobile.lib.rateapp.R

/** The feedback form: the user's text and a send button; [onComplete] runs once it was sent. */
@Composable
fun FeedbackSettingScreen(modifier: Modifier, viewModel: FeedbackSettingViewModel, onComplete: () -> Unit) {
    // rememberSaveable keeps the typed text across configuration changes such as rotation.
    var text by rememberSaveable { mutableStateOf("") }
    // Every change of sendFailed recomposes the screen, showing or hiding the error line.
    val sendFailed by viewModel.sendFailed.collectAsState()
    Column(modifier = modifier.padding(8.dp)) {
        OutlinedTextField(
            value = text,
            onValueChange = { text = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(provideStringResource(R.string.in_app_feedback_hint)) }
        )
        if (sendFailed) {
            Text(provideStringResource(R.string.in_app_feedback_send_failed), color = MaterialTheme.colors.error)
        }
        // The button is disabled for empty or blank text, and the text is trimmed before it is
        // sent; for example, "  ok " is sent as "ok". Whether and when onComplete runs is up to
        // the view model.
        Button(
            onClick = { viewModel.submitFeedback(text.trim(), onComplete) },
            enabled = text.isNotBlank(),
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
        ) {
            Text(provideStringResource(R.string.in_app_feedback_send))
        }
    }
}

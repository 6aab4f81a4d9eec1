/*
 * Checks that feedback submitted through the feedback-setting view model reaches the stub server.
 * The stub's address goes into the endpoint storage. The login-help activity then supplies the
 * view model. The test pumps the main looper until the completion callback sets a flag, and
 * finally reads the last feedback text the server recorded.
 */
package com.selredex.mobile.lib.rateapp

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.help.ui.LoginHelpActivity
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.rateapp.ui.feedbacksetting.FeedbackSettingViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** The in-app feedback form's view model, as Hilt gives it to a screen, sends the text to the stub server. */
@RunWith(RobolectricTestRunner::class)
class InAppFeedbackTest {

    @Test
    fun feedbackTextReachesTheServer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The stub's address is stored before the screen exists, so anything built afterwards
        // reads this endpoint and not an earlier one.
        BuildEndpointStorage.getInstance(app).serverUrl = StubServer.start()
        val screen = Robolectric.buildActivity(LoginHelpActivity::class.java, Actions.getLoginHelpIntent()).setup().get()
        val viewModel = ViewModelProvider(screen)[FeedbackSettingViewModel::class.java]
        var sent = false
        viewModel.submitFeedback("The mileage screen is great") { sent = true }
        // Polls up to 200 times with a 25 ms sleep, about five seconds in all. return@repeat only
        // ends the current pass, so once sent is true the remaining passes still idle the looper
        // but skip the sleep.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (sent) return@repeat
            Thread.sleep(25)
        }
        assertTrue(sent)
        assertEquals("The mileage screen is great", StubServer.feedback().last())
    }
}

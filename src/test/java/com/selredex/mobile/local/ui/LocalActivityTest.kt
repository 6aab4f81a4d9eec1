/*
 * Drives the local endpoint screen as a user would. open() builds it from the local action intent,
 * taps the local link chip, types a URL and taps submit, idling the main looper after each tap so
 * bindings reach the views. A valid URL must be written to BuildEndpointStorage, mark
 * LocalBuildConfigSetting as set and finish with LOCAL_SETUP_REQUEST_CODE. An empty one must show
 * the view model's URL error and leave the setting unset.
 */
package com.selredex.mobile.local.ui

import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.textfield.TextInputLayout
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.localendpoint.storage.LocalBuildConfigSetting
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.local.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** A2: the local debug build's endpoint screen, opened by the intent the splash starts. */
@RunWith(RobolectricTestRunner::class)
class LocalActivityTest {

    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    private fun open(url: String): LocalActivity {
        // setClassName makes the intent explicit, so building the activity does not depend on the
        // action resolving through a filter.
        val intent = Actions.getLocalIntent().setClassName(context, LocalActivity::class.java.name)
        val activity = Robolectric.buildActivity(LocalActivity::class.java, intent).setup().get()
        activity.findViewById<android.view.View>(R.id.localLinkChip)!!.performClick()
        idle()
        // The URL is typed only after the chip tap has been idled, so the field holds the text at
        // the moment submit is tapped.
        activity.findViewById<EditText>(R.id.urlEditText)!!.setText(url)
        activity.findViewById<android.view.View>(R.id.submitBtn)!!.performClick()
        idle()
        return activity
    }

    /** Lets data binding run its pending bindings (on the next frame). */
    private fun idle() = ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)

    @Test
    fun typedUrlIsStoredAndTheScreenReturns143() {
        val activity = open("http://localhost:9999/v4/ee/")

        assertTrue(activity.isFinishing)
        // The result code is compared with the constant itself, not a literal.
        assertEquals(LOCAL_SETUP_REQUEST_CODE, shadowOf(activity).resultCode)
        assertEquals("http://localhost:9999/v4/ee/", BuildEndpointStorage.getInstance(context).serverUrl)
        assertFalse(LocalBuildConfigSetting.createInstance(context).isNotSet())
    }

    @Test
    fun emptyUrlShowsTheErrorAndStaysOpen() {
        val activity = open("")

        assertFalse(activity.isFinishing)
        assertEquals(LocalViewModel.URL_ERROR, activity.findViewById<TextInputLayout>(R.id.urlLayout)!!.error)
        // isNotSet staying true shows that a refused URL leaves the setup unmarked.
        assertTrue(LocalBuildConfigSetting.createInstance(context).isNotSet())
    }
}

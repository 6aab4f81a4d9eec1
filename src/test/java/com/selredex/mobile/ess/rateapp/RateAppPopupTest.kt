/*
 * Opens the portal screen after a login with the rate-app preferences primed, then answers both
 * prompts. The prompt helper drains the main looper and picks the visible dialog by its title,
 * because other dialogs show too. The test then checks the store intent and the cleared flag.
 */
package com.selredex.mobile.ess.rateapp

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.ess.R
import com.selredex.mobile.testing.AppLogin
import com.selredex.mobile.web.ui.WebActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rate-app prompt as the portal opens, due after ten logins; "yes" then "OK, sure" opens the store page and ends the prompts. */
@RunWith(RobolectricTestRunner::class)
class RateAppPopupTest {

    @After
    fun tearDown() = AppLogin.reset()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The shown dialog titled [title] (the portal's session check shows its own dialog too). */
    private fun prompt(title: Int): AlertDialog {
        // Drains posted work so that a dialog a click has just requested is showing before the
        // search.
        shadowOf(Looper.getMainLooper()).idle()
        // last picks the newest matching dialog and throws if none matches, which fails the test.
        return ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last {
            it.isShowing && it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text?.toString() == app.getString(title)
        }
    }

    @Test
    fun afterTenLoginsThePortalsStorePromptOpensTheStorePageAndNeverAgain() {
        val portal = AppLogin.employee("ann", "secret1", "1234")
        // the factory keeps the preferences of the first test in this JVM that asked it (a device has one Application)
        RateAppSettingsFactory::class.java.getDeclaredField("rateAppSettings").apply { isAccessible = true }.set(null, null)
        val prefs = app.getSharedPreferences("rateapp_preferences", Context.MODE_PRIVATE)
        // Ten logins with should_show true make the prompt due when the portal opens; commit
        // writes synchronously, before the screen is built.
        prefs.edit().putBoolean("should_show", true).putInt("login_count", 10).commit()

        val screen = Robolectric.buildActivity(WebActivity::class.java, portal).setup().get()
        // The first prompt's yes leads to the store prompt, whose positive button opens the store.
        prompt(R.string.rate_enjoyment).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        prompt(R.string.rate_play_store).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${screen.packageName}", store.dataString)
        // Reading false with true as the fallback proves the flag was written off, not just
        // missing.
        assertFalse(prefs.getBoolean("should_show", true))
    }
}

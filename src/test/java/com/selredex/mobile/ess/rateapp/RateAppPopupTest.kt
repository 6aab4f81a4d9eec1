package com.selredex.mobile.ess.rateapp

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.selredex.mobile.help.ui.LoginHelpActivity
import com.selredex.mobile.lib.navigation.domain.Actions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rate-app prompt: due after ten logins; "yes" then "OK, sure" opens the store page and ends the prompts. */
@RunWith(RobolectricTestRunner::class)
class RateAppPopupTest {

    private fun latest(): AlertDialog {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.title() = findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    @Test
    fun afterTenLoginsTheStorePromptOpensTheStorePageAndNeverAgain() {
        val screen = Robolectric.buildActivity(LoginHelpActivity::class.java, Actions.getLoginHelpIntent()).setup().get()
        val prefs = screen.getSharedPreferences("rateapp_preferences", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("should_show", true).putInt("login_count", 10).commit()

        RateAppPopup.show(screen)
        assertEquals(screen.getString(com.selredex.mobile.ess.R.string.rate_enjoyment), latest().title())
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(screen.getString(com.selredex.mobile.ess.R.string.rate_play_store), latest().title())
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val store = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${screen.packageName}", store.dataString)
        assertFalse(prefs.getBoolean("should_show", true))
    }
}

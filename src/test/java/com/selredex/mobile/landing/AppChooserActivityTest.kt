/*
 * Tests the app chooser that follows an employee login, using the stub server and AppLogin to
 * obtain the landing intent. Each test builds the chooser from that intent, taps its buttons, and
 * reads the result in one of three places: the next started intent, a dialog's message, or the
 * session type in session storage. next and dialogMessage wait with AppLogin.waitFor, because
 * jumps and network checks finish asynchronously.
 */
package com.selredex.mobile.landing

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.landing.R
import com.selredex.mobile.landing.ui.AppChooserActivity
import com.selredex.mobile.landing.ui.AppChooserHintActivity
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.settings.account.ui.LoginManagementSettingsActivity
import com.selredex.mobile.shared.account.Actions as AccountActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.selredex.mobile.testing.AppLogin
import com.selredex.mobile.testing.AppLogin.waitFor
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

/** The app chooser after an employee login, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class AppChooserActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.setConfig("latestAppVersion", "")
        // Every test starts logged out; AppLogin.employee then performs the real login against the
        // stub server.
        SessionStorageFactory.createInstance().apply { token = ""; setIsLoggedIn(false) }
        // Clears any saved login method and marks manage-accounts as discovered, so the hint
        // activity does not start. firstVisitShowsTheManageAccountsHint flips that flag back to
        // false to get the hint.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .remove("preferred_login_method_value").putBoolean("discoveredManageAccounts", true).commit()
    }

    private fun chooser(intent: Intent) = Robolectric.buildActivity(AppChooserActivity::class.java, intent).setup().get()

    private fun AppChooserActivity.visible(id: Int) = findViewById<View>(id)!!.visibility == View.VISIBLE

    private fun AppChooserActivity.tap(id: Int) = findViewById<View>(id)!!.performClick()

    /**
     * Stops waiting when either an activity starts or a dialog shows. It returns null in the
     * dialog case, because nothing was started.
     */
    private fun AppChooserActivity.next(): Intent? {
        waitFor { shadowOf(this).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog()?.isShowing == true }
        return shadowOf(this).nextStartedActivity
    }

    /**
     * Waits for a showing AlertDialog specifically; the password fragment's dialog is not an
     * AlertDialog and so does not end the wait early.
     */
    private fun dialogMessage(): String {
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    @Test
    fun userWithBothProductsLandsOnTheChooserAndJumpsToTheClientSite() {
        // The returned intent is the route the login chose; a user with both products is sent to
        // the landing page.
        val route = AppLogin.employee("bob", "secret2", "4321")
        assertEquals(Actions.LANDING_PAGE, route.action)
        val chooser = chooser(route)
        assertTrue(chooser.visible(R.id.essButton) && chooser.visible(R.id.clientButton))
        chooser.tap(R.id.clientButton)
        assertEquals(AccountActions.MSS_REDIRECT, chooser.next()?.action)
        // A successful jump to the client site switches the stored session type from ESS to MSS.
        assertEquals(AccountType.MSS, SessionStorageFactory.createInstance().sessionType)
    }

    @Test
    fun jumpThatNeedsThePasswordAsksForItAndRejectsAWrongOne() {
        val chooser = chooser(AppLogin.employee("dan", "secret4", "5678"))
        chooser.tap(R.id.clientButton)
        // For this user the jump needs the password again, shown as a fragment tagged "password"
        // that appears asynchronously.
        waitFor { chooser.supportFragmentManager.findFragmentByTag("password") != null }
        val dialog = chooser.supportFragmentManager.findFragmentByTag("password")!!.requireView()
        dialog.findViewById<EditText>(R.id.passwordEditText)!!.setText("wrong")
        dialog.findViewById<View>(R.id.submitButton)!!.performClick()
        assertEquals(app.getString(R.string.invalid_password), dialogMessage())
        // After the rejected password the session stays ESS, so a failed jump switches nothing.
        assertEquals(AccountType.ESS, SessionStorageFactory.createInstance().sessionType)
    }

    @Test
    fun manageAccountsOpensTheAccountSettings() {
        val screen = Robolectric.buildActivity(AppChooserActivity::class.java, AppLogin.employee("bob", "secret2", "4321")).setup()
        val chooser = screen.get()
        chooser.tap(R.id.manageAccountsButton)
        val next = chooser.next()!!
        assertEquals(AccountActions.ACCOUNT_SETTINGS, next.action)
        // Resolving through the package manager proves the action is registered to
        // LoginManagementSettingsActivity, not just that the intent carries the right action
        // string.
        assertEquals(LoginManagementSettingsActivity::class.java.name, app.packageManager.resolveActivity(next, 0)!!.activityInfo.name)
        assertTrue(Robolectric.buildActivity(LoginManagementSettingsActivity::class.java, next).setup().get().supportFragmentManager.fragments.isNotEmpty())

        val rotated = screen.recreate().get()   // back on the chooser, the user turns the device
        shadowOf(Looper.getMainLooper()).idle()
        // After the recreate, idling the looper must not start the settings screen a second time,
        // which shows the earlier tap is not replayed.
        assertNull(shadowOf(rotated).nextStartedActivity)
    }

    @Test
    fun firstVisitShowsTheManageAccountsHint() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("discoveredManageAccounts", false).commit()
        val chooser = chooser(AppLogin.employee("bob", "secret2", "4321"))
        assertEquals(AppChooserHintActivity::class.java.name, chooser.next()?.component?.className)
    }

    @Test
    fun offlineShowsTheNoNetworkDialogAndSwitchesNothing() {
        val route = AppLogin.employee("bob", "secret2", "4321")
        // The login runs online first; only after it succeeds is the active network removed,
        // before the chooser is built.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val chooser = chooser(route)
        assertEquals(app.getString(R.string.error_network_connection), dialogMessage())
        chooser.tap(R.id.clientButton)
        // With no network, the tap on the client button leaves the session as ESS.
        assertEquals(AccountType.ESS, SessionStorageFactory.createInstance().sessionType)
    }
}

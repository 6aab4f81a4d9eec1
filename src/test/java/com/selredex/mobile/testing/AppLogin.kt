/*
 * Shared test helper that logs in through the real LoginActivity against the stub server. login
 * points the endpoint storage at the stub, marks the EULA confirmed, submits the username, waits
 * for the password field, submits password and PIN, and returns the intent the screen starts.
 * employee unwraps the target from that intent, while employeeWithQuickLogin instead drives the
 * quick-login setup screen it leads to. The wait helpers drain the main looper and sleep in short
 * rounds so background work can finish. reset clears session state that lives on in the process
 * between tests.
 */
package com.selredex.mobile.testing

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import java.time.Duration
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.navigation.data.factory.QuickLoginSetupActivityFactory
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.login.R
import com.selredex.mobile.login.ui.LoginActivity
import com.selredex.mobile.quicklogin.R as QuickLoginR
import com.selredex.mobile.quicklogin.ui.QuickLoginSetupActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** Test helper: an employee login on the app's login screen against the stub server. */
object AppLogin {

    /** Returns the screen the login routes to (past the quick-login setup it may offer first). */
    fun employee(user: String, password: String, pin: String): Intent {
        val next = login(user, password, pin)
        // When the login offers quick-login setup first, the real target rides in EXTRA_NEXT;
        // otherwise the login's own intent is the target.
        return next.getParcelableExtra(QuickLoginSetupActivityFactory.EXTRA_NEXT) ?: next
    }

    /** [employee], taking the quick-login setup it offers with [quickPin]; returns where the setup goes on to. */
    fun employeeWithQuickLogin(user: String, password: String, pin: String, quickPin: String): Intent {
        // The login's intent is used directly to build the setup screen, so this expects the login
        // to route to quick-login setup.
        val setup = Robolectric.buildActivity(QuickLoginSetupActivity::class.java, login(user, password, pin)).setup().get()
        // The PIN is entered twice. Each round waits for the field to appear, fills it, and then
        // waits until the field is empty again or the screen is finishing.
        repeat(2) {
            waitForTimed { setup.findViewById<EditText>(QuickLoginR.id.user_pin) != null }
            setup.findViewById<EditText>(QuickLoginR.id.user_pin)!!.setText(quickPin)
            waitForTimed { setup.findViewById<EditText>(QuickLoginR.id.user_pin)?.text.isNullOrEmpty() || setup.isFinishing }
        }
        waitForTimed { setup.isFinishing }
        // Pops the intent the setup screen started as it finished.
        return shadowOf(setup).nextStartedActivity
    }

    /** [waitFor], letting the looper's clock run too (for what the screens post with a delay). */
    private fun waitForTimed(condition: () -> Boolean) {
        // Each round moves the looper clock forward 25 ms, so across 600 rounds delayed posts up
        // to 15 seconds ahead come due. The 25 ms real sleep gives background threads time to run.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun login(user: String, password: String, pin: String): Intent {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Configured on every login, so a caller does not need to have set the endpoint itself.
        BuildEndpointStorage.getInstance(app).apply { serverUrl = StubServer.start(); clientId = "mobile-app" }
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eulaConfirmed", true).commit()
        val activity = Robolectric.buildActivity(LoginActivity::class.java, LoginNavigator.createInstance(app).getLoginIntent()).setup().get()
        activity.findViewById<EditText>(R.id.userName)!!.setText(user)
        activity.findViewById<View>(R.id.loginButton)!!.performClick()
        // The password field only becomes visible after the username is submitted and answered.
        waitFor { activity.findViewById<View>(R.id.password)!!.visibility == View.VISIBLE }
        activity.findViewById<EditText>(R.id.password)!!.setText(password)
        activity.findViewById<EditText>(R.id.ssnPin)!!.setText(pin)
        activity.findViewById<View>(R.id.loginButton)!!.performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }   // routed on: the session is stored
        // Pops the intent that was peeked at while waiting, so a later read by the caller does not
        // see it again.
        return shadowOf(activity).nextStartedActivity
    }

    /** Ends the in-memory session and drops a kept link, which outlive a test in this JVM. */
    fun reset() {
        SessionStorageFactory.createInstance().apply { token = ""; setIsLoggedIn(false) }
        // A kept deep link would otherwise steer the next test's routing.
        DeepLinkUrlStorage.getInstance().eeUrl = null
    }

    /** Lets background work finish and the main looper run what it posted. */
    fun waitFor(condition: () -> Boolean) {
        // Up to 200 rounds of about 25 ms real time each. idle runs only tasks already due,
        // without moving the looper clock the way waitForTimed does.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }
}

/*
 * Runs the login screen against the stub server under Robolectric. setUp points the endpoint at
 * the stub, clears the version prompt, the session, the preferred method and any stored deep link.
 * open() then sets the EULA flag and builds the activity from the navigator's login intent. Tests
 * drive the views with type, tap and visible, and poll with waitFor because server replies arrive
 * off the main thread. They cover employee, client, SSO and preferred-method routing, errors, the
 * EULA gate, the update prompt and session clearing.
 */
package com.selredex.mobile.login

import android.app.Application
import android.content.Intent
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.ess.activity.SsoLoginActivity
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.token.domain.usecase.IsTokenSessionAlive
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.login.R
import com.selredex.mobile.login.ui.LoginActivity
import com.selredex.mobile.shared.account.Actions as AccountActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage
import com.selredex.mobile.lib.navigation.data.factory.QuickLoginSetupActivityFactory
import stubs.server.StubServer

/** Login from the login screen's intent, against the stub server. */

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var activity: LoginActivity

    @Before
    fun setUp() {
        BuildEndpointStorage.getInstance(app).apply { serverUrl = StubServer.start(); clientId = "mobile-app" }
        // An empty latest version keeps the update prompt away. aNewerVersionShowsTheUpdatePrompt
        // sets a higher one.
        StubServer.setConfig("latestAppVersion", "")
        // Reset so that IsTokenSessionAlive only turns true through a login made in the current
        // test.
        SessionStorageFactory.createInstance().apply { token = ""; setIsLoggedIn(false) }
        // Only the test that saves a preferred method sees one; the others start with the key
        // removed.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("preferred_login_method_value").commit()
        DeepLinkUrlStorage.getInstance().eeUrl = null // kept in memory: another test's link would route the login
    }

    private fun open(eulaAccepted: Boolean = true) {
        // commit writes synchronously, so the activity built on the next line already reads the
        // flag.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eulaConfirmed", eulaAccepted).commit()
        val intent = LoginNavigator.createInstance(app).getLoginIntent()
        activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    private fun type(id: Int, text: String) = activity.findViewById<EditText>(id)!!.setText(text)
    private fun tap(id: Int) = activity.findViewById<View>(id)!!.performClick()
    private fun visible(id: Int) = activity.findViewById<View>(id)!!.visibility == View.VISIBLE

    /** Lets the server call finish and the main looper run what it posted. */
    private fun waitFor(condition: () -> Boolean) {
        // 200 passes of idle plus a 25 ms sleep allow about five seconds before "timed out". The
        // sleep lets other threads progress, and the condition is checked after each idle so
        // results posted to the main looper are seen.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun dialogMessage(): String {
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The cast requires the latest dialog to be an AppCompat AlertDialog. Its text is read
        // from the framework's message view id.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        return dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
    }

    private fun submitUser(user: String, clientCode: String? = null) {
        // A client code first switches the form to client login and then fills the code. Null
        // skips the toggle, which gives the employee flow.
        clientCode?.let { tap(R.id.clientLoginToggle); type(R.id.clientCode, it) }
        type(R.id.userName, user)
        // This first tap submits only the user name. The reply decides which fields appear next,
        // which is why tests then wait for the password field.
        tap(R.id.loginButton)
    }

    /** The screen the login routed to, past the quick-login setup it offers first. */
    private fun nextAction(): String? {
        // Either a finish or a showing dialog ends the wait. An error dialog therefore yields null
        // here instead of hanging until the timeout.
        waitFor { activity.isFinishing || ShadowDialog.getLatestDialog()?.isShowing == true }
        val next = shadowOf(activity).nextStartedActivity
        // When the login first opens quick-login setup, the real destination rides in its
        // EXTRA_NEXT extra. Otherwise the started intent is the destination itself, and its action
        // is returned.
        return (next?.getParcelableExtra<Intent>(QuickLoginSetupActivityFactory.EXTRA_NEXT) ?: next)?.action
    }

    @Test
    fun employeeLoginReachesTheRoutedScreenAndStoresTheSession() {
        open()
        submitUser("ann")
        waitFor { visible(R.id.password) }
        // Employee logins show the PIN field beside the password; the client flow asserts its
        // absence.
        assertTrue(visible(R.id.ssnPin))
        type(R.id.password, "secret1"); type(R.id.ssnPin, "1234")
        tap(R.id.loginButton)
        assertEquals(AccountActions.ESS_REDIRECT, nextAction())
        val session = SessionStorageFactory.createInstance()
        assertEquals(AccountType.ESS, session.sessionType)
        assertTrue(IsTokenSessionAlive.Factory.createInstance(app).invoke())
    }

    @Test
    fun loginGoesToThePreferredLoginMethodsScreen() {
        // Saved before the screen opens, so the choice is in place when the login routes.
        PreferredLoginStorageFactory.getInstance(app).savePreferredLoginMethod(PreferredLoginMethod.LANDING_PAGE)
        open()
        submitUser("bob")
        waitFor { visible(R.id.password) }
        type(R.id.password, "secret2"); type(R.id.ssnPin, "4321")
        tap(R.id.loginButton)
        assertEquals(Actions.LANDING_PAGE, nextAction())
    }

    @Test
    fun clientLoginReachesTheClientSite() {
        open()
        submitUser("carl", clientCode = "ACME")
        waitFor { visible(R.id.password) }
        assertFalse(visible(R.id.ssnPin))
        type(R.id.password, "secret3")
        tap(R.id.loginButton)
        assertEquals(AccountActions.MSS_REDIRECT, nextAction())
        assertTrue(IsTokenSessionAlive.Factory.createInstance(app).invoke())
    }

    @Test
    fun wrongPasswordShowsTheServersError() {
        open()
        submitUser("ann")
        waitFor { visible(R.id.password) }
        type(R.id.password, "wrong"); type(R.id.ssnPin, "1234")
        tap(R.id.loginButton)
        // The dialog shows the server's text as sent, so it must match the stub's reply exactly.
        assertEquals("The user name or password is incorrect.", dialogMessage())
        // A refused login must leave no live token behind.
        assertFalse(IsTokenSessionAlive.Factory.createInstance(app).invoke())
    }

    @Test
    fun emptyUserNameShowsTheMissingFieldMessage() {
        open()
        tap(R.id.loginButton)
        // With nothing typed, the message must be the app's own missing-user-name string rather
        // than server text.
        assertEquals(app.getString(R.string.missing_username), dialogMessage())
    }

    @Test
    fun ssoUserOpensTheSsoPage() {
        open()
        submitUser("ssouser")
        // Peeking leaves the recorded for-result start in place for the next line to take.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(SsoLoginActivity::class.java.name, started.intent.component!!.className)
        // Only the path and site query are checked, so the stub's host and port may differ.
        assertTrue(started.intent.getStringExtra("sso_url")!!.contains("/v4/sso/page?site=ee"))
    }

    @Test
    fun eulaMustBeAcceptedBeforeTheFirstLogin() {
        // Without a confirmed EULA, the agreement dialog is up as soon as setup ends, before any
        // input.
        open(eulaAccepted = false)
        val eula = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.eula_body), eula.findViewById<TextView>(android.R.id.message)!!.text.toString())
        submitUser("ann")
        shadowOf(Looper.getMainLooper()).idle()
        // While the EULA is unanswered, submitting a user name must not advance the form to the
        // password step.
        assertFalse(visible(R.id.password))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After accepting, the user name still in the field is submitted again and now reaches the
        // password step. No activity starts because only the first step ran.
        tap(R.id.loginButton)
        waitFor { visible(R.id.password) }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aNewerVersionShowsTheUpdatePrompt() {
        StubServer.setConfig("latestAppVersion", "99.0.0")
        open()
        assertTrue(dialogMessage().contains("99.0.0"))
    }

    @Test
    fun logOutAndOtherUserLoginClearTheSession() {
        val session = SessionStorageFactory.createInstance().apply { token = "t"; setIsLoggedIn(true) }
        // Both the logout intent and the other-user login intent must clear a logged-in session.
        // The session is restored after each so the second intent also starts from a live one.
        for (intent in listOf(LoginNavigator.createInstance(app).getLogoutIntent(), LoginNavigator.createInstance(app).navigateToIncognitoLogin())) {
            Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
            assertFalse(IsTokenSessionAlive.Factory.createInstance(app).invoke())
            session.token = "t"; session.setIsLoggedIn(true)
        }
    }
}

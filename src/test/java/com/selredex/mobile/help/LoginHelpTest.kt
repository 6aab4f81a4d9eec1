/*
 * Drives the login help flow end to end under Robolectric, starting from the login screen's help
 * link and ending in the screens the help menu opens. Every test builds its menu through openHelp,
 * which clicks the link and builds LoginHelpActivity from the intent that click starts. The stub
 * server's config flags, set in setUp and overridden per test, decide which menu entries exist and
 * where "reset password" leads: the recovery browser, a no-network alert, or the in-app recovery
 * wizard. waitFor drains the main looper between polls, so results posted back from background
 * work become visible to the assertions.
 */
package com.selredex.mobile.help

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.ess.passwordrecovery.RecoveryBrowserActivity
import com.selredex.mobile.help.logintips.ui.LoginTipsActivity
import com.selredex.mobile.help.passwordrecovery.ui.PasswordRecoveryActivity
import com.selredex.mobile.help.ui.LoginHelpActivity
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.network.R as NetworkR
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.login.ui.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.server.StubServer

/** The login help menu and what it opens, from the login screen's link, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class LoginHelpTest {

    /**
     * This rule launches its own LoginTipsActivity before each test, so loginTipsListsTheTips
     * checks the action of the started intent and then asserts on this rule's instance, not on an
     * activity built from that intent.
     */
    @get:Rule
    val tips = createAndroidComposeRule<LoginTipsActivity>()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // StubServer.start returns the server's base URL, which becomes the endpoint every screen
        // in these tests calls.
        BuildEndpointStorage.getInstance(app).apply { serverUrl = StubServer.start(); clientId = "mobile-app" }
        StubServer.setConfig("latestAppVersion", "")
        // These two flags are read by the help menu: "recoverUsername" controls whether that entry
        // is shown, and "passwordRecovery" picks where reset password goes; individual tests
        // replace the second with "down" or "app".
        StubServer.setConfig("recoverUsername", "true")
        StubServer.setConfig("passwordRecovery", "web")
        // Starts every test with a logged-out session, so the login navigator's intent leads to
        // the login screen.
        SessionStorageFactory.createInstance().apply { token = ""; setIsLoggedIn(false) }
        // commit, not apply, so the flag is on disk before the login activity is built in the same
        // thread.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eulaConfirmed", true).commit()
        // Clears any deep link URL that an earlier test in this JVM left in the shared storage
        // instance.
        DeepLinkUrlStorage.getInstance().eeUrl = null
    }

    /**
     * Polls up to 200 times, with 25 ms sleeps, which is about 5 seconds of waiting. Idling the
     * looper before each check lets callbacks that background work posted run first; when every
     * try fails it throws an AssertionError.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * Waits with peek, which leaves the intent queued, then returns nextStartedActivity, which
     * removes it, so a second call sees only a later start.
     */
    private fun next(activity: Activity): Intent {
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /** The login screen's "Need help logging in?" link, then the help menu it opens. */
    private fun openHelp(): LoginHelpActivity {
        // The login screen is built from the intent the app's LoginNavigator produces, so the test
        // follows the same route the app uses.
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginNavigator.createInstance(app).getLoginIntent()).setup().get()
        login.findViewById<View>(com.selredex.mobile.login.R.id.loginHelp)!!.performClick()
        val help = next(login)
        assertEquals(Actions.LOGIN_HELP, help.action)
        return Robolectric.buildActivity(LoginHelpActivity::class.java, help).setup().get()
    }

    /**
     * Assumes the help activity holds exactly one fragment, a PreferenceFragmentCompat; single()
     * throws otherwise. It returns null when no preference has the key string, which is how the
     * hidden entries are checked.
     */
    private fun LoginHelpActivity.entry(key: Int) =
        (supportFragmentManager.fragments.single() as PreferenceFragmentCompat).findPreference<androidx.preference.Preference>(getString(key))

    @Test
    fun theHelpLinkOpensTheMenuAndTheServerDecidesTheRecoverUsernameEntry() {
        val help = openHelp()
        for (key in listOf(R.string.pref_reset_password, R.string.pref_recover_username, R.string.pref_login_tips)) {
            assertNotNull(help.entry(key))
        }
        assertNull(help.entry(R.string.pref_reset_quick_login)) // no quick login set up
        // The menu that is already built keeps its entries; only the fresh menu that the second
        // openHelp builds reads the changed flag.
        StubServer.setConfig("recoverUsername", "false")
        assertNull(openHelp().entry(R.string.pref_recover_username))
    }

    @Test
    fun resetPasswordOpensTheRecoveryBrowserOnTheServersPage() {
        val help = openHelp()
        help.entry(R.string.pref_reset_password)!!.performClick()
        val browser = next(help)
        // With "passwordRecovery" set to "web", the intent carries the server's base URL plus
        // "web.php/recovery" as its "url" extra.
        assertEquals(StubServer.getUrl() + "web.php/recovery", browser.getStringExtra("url"))
        val page = Robolectric.buildActivity(RecoveryBrowserActivity::class.java, browser).setup().get()
        // Reads the WebView as the first child of the content view and checks that the browser
        // loaded that same URL.
        assertEquals(StubServer.getUrl() + "web.php/recovery", shadowOf(page.findViewById<View>(android.R.id.content).let { (it as android.view.ViewGroup).getChildAt(0) as WebView }).lastLoadedUrl)
    }

    @Test
    fun resetPasswordShowsTheNoNetworkAlertWhenTheCheckFails() {
        StubServer.setConfig("passwordRecovery", "down")
        val help = openHelp()
        help.entry(R.string.pref_reset_password)!!.performClick()
        // Polls until the latest dialog's message matches the network-error string, because the
        // failed check reaches the screen only after background work.
        waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == help.getString(NetworkR.string.error_network_connection) }
        // When the check fails, no activity has been started from the menu.
        assertNull(shadowOf(help).peekNextStartedActivity())
    }

    @Test
    fun loginTipsListsTheTips() {
        val help = openHelp()
        help.entry(R.string.pref_login_tips)!!.performClick()
        assertEquals(Actions.LOGIN_TIPS, next(help).action)
        tips.onNodeWithText(tips.activity.getString(R.string.tips_log_in_h)).assertExists()
        tips.onNodeWithText(tips.activity.getString(R.string.login_tips_sso_label)).assertExists()
    }

    private fun wizardController(): ActivityController<PasswordRecoveryActivity> {
        // "app" sends reset password to PasswordRecoveryActivity. Returning the controller, not
        // only the activity, lets the rotation test recreate it.
        StubServer.setConfig("passwordRecovery", "app")
        val help = openHelp()
        help.entry(R.string.pref_reset_password)!!.performClick()
        return Robolectric.buildActivity(PasswordRecoveryActivity::class.java, next(help)).setup()
    }

    private fun wizard(): PasswordRecoveryActivity = wizardController().get()

    /**
     * Assumes the view id exists on the current step; the !! throws if it does not.
     */
    private fun PasswordRecoveryActivity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    @Test
    fun theWizardWithGoodAnswersShowsTheServersMessage() {
        val wizard = wizard()
        wizard.type(R.id.usernameEditText, "ann")
        wizard.type(R.id.ssnEditText, "1234")
        wizard.type(R.id.zipEditText, "30301")
        wizard.type(R.id.birthDateEditText, "04/15/1985")
        wizard.findViewById<View>(R.id.submit)!!.performClick()
        // The first submit sends the four identity fields, and the server's security question
        // appears only after its reply is handled.
        waitFor { wizard.findViewById<TextView>(R.id.question)?.text == "What was the name of your first pet?" }
        wizard.type(R.id.answerEditText, "rex")
        wizard.findViewById<View>(R.id.submit)!!.performClick()
        // The result message view exists only once the answer's reply is handled, so the test
        // waits for the view to appear before comparing its text.
        waitFor { wizard.findViewById<TextView>(R.id.message) != null }
        assertEquals("Your password was reset. Check your e-mail for the new one.", wizard.findViewById<TextView>(R.id.message)!!.text)
    }

    @Test
    fun theWizardKeepsTheQuestionAndTheFirstAnswersThroughARotation() {
        val controller = wizardController()
        controller.get().type(R.id.usernameEditText, "ann")
        controller.get().type(R.id.ssnEditText, "1234")
        controller.get().type(R.id.zipEditText, "30301")
        controller.get().type(R.id.birthDateEditText, "04/15/1985")
        controller.get().findViewById<View>(R.id.submit)!!.performClick()
        waitFor { controller.get().findViewById<TextView>(R.id.question) != null }
        // recreate() destroys and rebuilds the activity as a rotation would. The assertion that
        // follows requires the question to survive it, and the later submit shows that the first
        // step's answers survive too.
        val wizard = controller.recreate().get()
        assertEquals("What was the name of your first pet?", wizard.findViewById<TextView>(R.id.question)!!.text)
        wizard.type(R.id.answerEditText, "rex")
        wizard.findViewById<View>(R.id.submit)!!.performClick()
        waitFor { wizard.findViewById<TextView>(R.id.message) != null }
        assertEquals("Your password was reset. Check your e-mail for the new one.", wizard.findViewById<TextView>(R.id.message)!!.text)
    }

    @Test
    fun theWizardRefusesABirthDateInTheFuture() {
        val wizard = wizard()
        wizard.type(R.id.usernameEditText, "ann")
        wizard.type(R.id.ssnEditText, "1234")
        wizard.type(R.id.zipEditText, "30301")
        wizard.type(R.id.birthDateEditText, "01/01/2999")
        wizard.findViewById<View>(R.id.submit)!!.performClick()
        // Checked without waiting: the future date produces the toast synchronously on click, and
        // no question view is ever built.
        assertEquals(wizard.getString(R.string.valid_birth_date_field), ShadowToast.getTextOfLatestToast())
        assertNull(wizard.findViewById<TextView>(R.id.question))
    }
}

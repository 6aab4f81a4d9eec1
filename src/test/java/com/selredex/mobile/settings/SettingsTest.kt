/*
 * Drives the settings home screen and the screens it opens under Robolectric, most tests logging
 * in against a stub server first. The @Before step points the endpoint storage at a freshly
 * started stub, resets the runtime flags, clears the stored language and empties the session, so
 * every test starts logged out with default settings. Controls are tapped in two ways: tapText
 * searches the Compose semantics trees of every attached window, and tapPreference lays out a
 * preference list and clicks a row by its title. After each tap the main looper is drained, and
 * the intent the screen started is popped from its shadow (nextStarted), or built into the next
 * activity (follow).
 */
package com.selredex.mobile.settings

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import android.view.WindowManagerGlobal
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.appinfo.domain.languagepreference.AppLanguagePreferenceRepository
import com.selredex.mobile.lib.appinfo.remoteconfig.ConfigProvider
import com.selredex.mobile.lib.appinfo.remoteconfig.FeatureFlagKeys
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.factory.MeshSettingsWebActivityFactory
import com.selredex.mobile.lib.navigation.data.factory.QuickLoginSetupActivityFactory
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.login.domain.LoginCredentials
import com.selredex.mobile.login.domain.ManualMeshLoginUseCase
import com.selredex.mobile.settings.about.ui.AboutActivity
import com.selredex.mobile.settings.account.ui.LoginManagementSettingsActivity
import com.selredex.mobile.settings.account.ui.PreferredLandingSettingsActivity
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.login.ui.LoginActivity
import com.selredex.mobile.login.R as LoginR
import com.selredex.mobile.settings.account.ui.QuickLoginSettingsToggleActivity
import com.selredex.mobile.settings.languagepreference.ui.LanguagePreferenceFragment
import com.selredex.mobile.settings.master.ui.MasterSettingsActivity
import com.selredex.mobile.settings.master.ui.SoftwareUpdateBottomSheetFragment
import com.selredex.mobile.settings.softwareupdate.SoftwareUpdateFragment
import com.selredex.mobile.shared.account.Actions as AccountActions
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.runBlocking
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
import org.robolectric.shadows.ShadowDialog
import stubs.playupdate.PlayUpdateStandIn
import stubs.server.StubServer
import java.util.Locale

/** The settings home, opened by its action (as the portal's nav bar does), and the screens it opens. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Application context shared by every storage singleton and factory these tests touch.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // Runs before any login, so sessions and page addresses come from the stub server started
        // here.
        BuildEndpointStorage.getInstance(app).apply { serverUrl = StubServer.start(); clientId = "mobile-app" }
        // The no-argument init undoes the flag provider that the language test installs, so flags
        // do not carry over between tests.
        RuntimeBehavior.init()
        // A language chosen by an earlier test would otherwise still apply to the screens opened
        // here.
        AppLanguagePreferenceRepository(app).clearLanguagePreference()
        // The session lives in process memory, so a login from a previous test would still be
        // present without this.
        SessionStorageFactory.createInstance().apply { token = ""; setIsLoggedIn(false) }
    }

    /**
     * runBlocking waits for the suspending ESS login to finish, so the session is stored before
     * any screen is opened.
     */
    private fun login(user: String = "ann", password: String = "secret1", pin: String = "1234") = runBlocking {
        ManualMeshLoginUseCase.createInstance(app).login(AccountType.ESS, LoginCredentials(user, password, pin))
    }

    /**
     * Resolves the action through the package manager first, which proves the manifest routes it
     * to MasterSettingsActivity, then builds that activity with the same intent and drains the
     * looper.
     */
    private fun openHome(): AppCompatActivity {
        val intent = Intent(AccountActions.SHOW_MASTER_SETTINGS).setPackage(app.packageName)
        // The !! fails the test when no activity answers the action.
        val info = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(MasterSettingsActivity::class.java.name, info.name)
        return Robolectric.buildActivity(MasterSettingsActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Runs every main-looper task due at the current looper time, without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Taps the Compose node showing or described by [text], in any of the app's windows (popups too). */
    private fun tapText(text: String, settle: () -> Unit = ::idle) {
        // Depth-first walk that collects every Compose host view in a window's view tree,
        // including nested ones.
        fun roots(v: View): List<RootForTest> =
            (if (v is RootForTest) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        // Pre-order search for the first node whose text equals the target exactly, or whose
        // content descriptions include it, and that has a click action. A labelled node without a
        // click action is passed over and its children are searched instead.
        fun find(n: SemanticsNode): SemanticsNode? =
            if ((n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                    n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true) &&
                n.config.contains(SemanticsActions.OnClick)) n
            else n.children.firstNotNullOfOrNull { find(it) }
        // The private mViews list holds the root view of every window that has been added, dialogs
        // and popups included, which the activity's own view tree does not reach.
        @Suppress("UNCHECKED_CAST")
        val windows = WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }
            .get(WindowManagerGlobal.getInstance()) as List<View>
        // Reversed so the most recently added window is searched first: when a popup and the
        // screen beneath it show the same text, the popup's node wins.
        val node = windows.reversed().flatMap { roots(it) }.firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) }
            ?: throw AssertionError("no '$text' on screen")
        // Invokes the semantics click action directly, without any touch events.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    /** An open dropdown keeps the main looper getting frames: its tasks of the next second, a bounded number, instead of [idle]. */
    private fun idleBriefly() = shadowOf(Looper.getMainLooper()).run {
        // The cut-off is one second of looper time from now.
        val until = SystemClock.uptimeMillis() + 1000
        // At most 300 tasks are run, and only those scheduled in the window from 1 ms to the
        // cut-off. Frames that an open dropdown keeps posting therefore cannot keep this loop
        // running forever.
        repeat(300) { if (nextScheduledTaskTime.toMillis() in 1..until) runOneTask() }
    }

    /**
     * nextStartedActivity removes the intent from the shadow's queue, so consecutive calls see
     * consecutive launches. The !! fails when nothing was started.
     */
    private fun nextStarted(activity: Activity): Intent = shadowOf(activity).nextStartedActivity!!

    /** Taps the preference row titled [title] on a preference screen. */
    private fun tapPreference(activity: Activity, title: String) {
        // The test host does not lay the list out by itself. Measuring it and laying it out on a
        // 1000 by 2000 box makes it create and bind the rows that the title search below looks
        // through.
        val list = activity.findViewById<RecyclerView>(androidx.preference.R.id.recycler_view)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(android.R.id.title)?.text == title }.performClick()
        // Clicks on a preference row may post work, so the looper is drained before the caller
        // reads what was started.
        idle()
    }

    /**
     * Pops the intent that from started and builds the given activity type with it, so the new
     * screen receives exactly the extras it was sent.
     */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T =
        Robolectric.buildActivity(type, nextStarted(from)).setup().get().also { idle() }

    /**
     * Each home item is checked by the intent it starts, or, for the last two, by the fragment
     * that replaces the home content.
     */
    @Test
    fun eachHomeItemOpensItsScreen() {
        login()
        val home = openHome()
        tapText("Login management")
        assertEquals(LoginManagementSettingsActivity::class.java.name, nextStarted(home).component!!.className)
        tapText("About")
        assertEquals(AboutActivity::class.java.name, nextStarted(home).component!!.className)
        tapText("Manage accounts")
        val web = nextStarted(home)
        assertEquals(Actions.MESH_SETTINGS, web.action)
        // The URL is the stub site's accounts page. The authorization extra must carry a bearer
        // token from the login.
        assertTrue(web.getStringExtra(MeshSettingsWebActivityFactory.EXTRA_URL)!!.endsWith("ee/web.php/mesh/accounts"))
        assertTrue(web.getStringExtra(MeshSettingsWebActivityFactory.EXTRA_AUTHORIZATION)!!.startsWith("Bearer "))
        tapText("Software update")
        // Software update opens a fragment inside the same activity rather than starting a new
        // one.
        assertTrue(home.supportFragmentManager.findFragmentById(android.R.id.content) is SoftwareUpdateFragment)
        // Going back pops that fragment, so the home content is on screen again before Language is
        // tapped.
        home.onBackPressedDispatcher.onBackPressed(); idle()
        tapText("Language")
        assertTrue(home.supportFragmentManager.findFragmentById(android.R.id.content) is LanguagePreferenceFragment)
    }

    @Test
    fun anotherLanguageConfirmedIsStoredAndApplied() {
        // Only the translations flag is reported as on; every other flag is off and every string
        // key has no value.
        RuntimeBehavior.init(object : ConfigProvider {
            override fun isFeatureEnabled(key: FeatureFlagKeys) = key == FeatureFlagKeys.MOBILE_TRANSLATIONS_CONFIG_KEY
            override fun getString(key: String): String? = null
        })
        login()
        val home = openHome()
        tapText("Language")
        // The second Language tap opens a dropdown on the language screen, so the looper is
        // settled with idleBriefly instead of idle.
        tapText("Language", ::idleBriefly)
        // Builds the dropdown's label for es-US: the locale's display name in its own language,
        // with the first character title-cased.
        val spanish = Locale.forLanguageTag("es-US").let { it.getDisplayName(it) }.replaceFirstChar { it.titlecase(Locale.getDefault()) }
        tapText(spanish, ::idleBriefly)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        // The confirmation is followed by a bounded settle, because the dropdown's frames are
        // still being scheduled.
        idleBriefly()
        assertEquals("es-US", AppLanguagePreferenceRepository(app).getLanguagePreference()!!.toLanguageTag())
        // Confirming a new language logs the user out: the login action is started and the session
        // token is emptied.
        assertEquals(Actions.LOGIN, nextStarted(home).action)
        assertTrue(SessionStorageFactory.createInstance().token.isNullOrEmpty())
        // A home screen opened afterwards takes its locale language from the stored es-US
        // preference.
        assertEquals("es", openHome().let { (it as MasterSettingsActivity).locale.language })
    }

    @Test
    fun turningQuickLoginOffAsksThenClearsIt() {
        // A PIN quick login is saved before login, so the toggle screen opens with its switch on.
        QuickLoginStorageFactory.getInstance(app).saveQuickLogin(QuickLogin().apply { method = QuickLogin.Method.PIN; username = "ANN" })
        login()
        val home = openHome()
        tapText("Login management")
        val management = follow(home, LoginManagementSettingsActivity::class.java)
        tapPreference(management, "Quick login")
        val toggle = follow(management, QuickLoginSettingsToggleActivity::class.java)
        // Turning the switch off does not clear the quick login at once; it first shows a
        // confirmation dialog.
        tapPreference(toggle, "Quick login")
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(ask.isShowing)
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertNull(QuickLoginStorageFactory.getInstance(app).quickLogin)
        // After the confirmation, the storage is empty and the switch shows off.
        assertFalse(toggle.findViewById<RecyclerView>(androidx.preference.R.id.recycler_view)!!
            .findViewById<SwitchCompat>(androidx.preference.R.id.switchWidget)!!.isChecked)
    }

    @Test
    fun thePreferredLandingChoiceIsStoredAndUsedAtTheNextLogin() {
        // The choice is made on the settings screen, which writes it to the preferred-login
        // storage.
        chooseBobsPreferredLanding("Landing page")
        assertEquals(PreferredLoginMethod.LANDING_PAGE, PreferredLoginStorageFactory.getInstance(app).getPreferredLoginMethod())
        // Marks the EULA as confirmed in the default shared preferences before the login screen is
        // built.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eulaConfirmed", true).commit()
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginNavigator.createInstance(app).getLoginIntent()).setup().get()
        // The login form is two-step: the password field only becomes visible after the username
        // is submitted.
        login.findViewById<EditText>(LoginR.id.userName)!!.setText("bob")
        login.findViewById<View>(LoginR.id.loginButton)!!.performClick()
        waitFor { login.findViewById<View>(LoginR.id.password)!!.visibility == View.VISIBLE }
        login.findViewById<EditText>(LoginR.id.password)!!.setText("secret2")
        login.findViewById<EditText>(LoginR.id.ssnPin)!!.setText("4321")
        login.findViewById<View>(LoginR.id.loginButton)!!.performClick()
        // The login screen finishes once it has routed on after a successful login.
        waitFor { login.isFinishing }
        val next = nextStarted(login)
        // The next intent may wrap the real target in EXTRA_NEXT; when that extra is absent, the
        // intent itself is the target.
        assertEquals(Actions.LANDING_PAGE, (next.getParcelableExtra<Intent>(QuickLoginSetupActivityFactory.EXTRA_NEXT) ?: next).action) // past the quick-login offer
    }

    @Test
    fun thePreferredAccountPageOpensOnItsOwnAddress() {
        val screen = chooseBobsPreferredLanding("Employee")
        val fragment = screen.supportFragmentManager.findFragmentById(android.R.id.content) as PreferenceFragmentCompat
        // The preferred-account row is checked for visibility, because the Employee choice is
        // expected to reveal it.
        val account = fragment.findPreference<Preference>(screen.getString(R.string.pref_default_preferred_account))!!
        assertTrue(account.isVisible)
        account.performClick()
        val web = nextStarted(screen)
        assertEquals(Actions.MESH_SETTINGS, web.action)
        // This row opens the same web settings action as Manage accounts, but with the page
        // address for the preferred account.
        assertTrue(web.getStringExtra(MeshSettingsWebActivityFactory.EXTRA_URL)!!.endsWith("ee/web.php/mesh/accounts/preferred"))
    }

    /** BOB logged in, the preferred landing page screen with CHOICE tapped. */
    private fun chooseBobsPreferredLanding(choice: String): PreferredLandingSettingsActivity {
        // Logs in as BOB through the login use case, with no login screen involved.
        login("bob", "secret2", "4321")
        val screen = Robolectric.buildActivity(PreferredLandingSettingsActivity::class.java).setup().get().also { idle() }
        val list = screen.findViewById<RecyclerView>(androidx.preference.R.id.recycler_view)!!
        // Laid out so the radio group's row is bound and can be found. touchables lists its
        // buttons, and first throws when no button has the given text.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewById<RadioGroup>(R.id.preferred_login_method_group)!!.touchables
            .first { (it as RadioButton).text == choice }.performClick()
        idle()
        return screen
    }

    /**
     * Polls up to 200 times, draining the looper and then sleeping 25 ms of real time, so
     * background work such as stub-server calls can complete. That gives roughly 5 seconds before
     * the test fails.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(200) { idle(); if (condition()) return; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    @Test
    fun aboutOpensTheTermsPageInTheBrowser() {
        // Registers an activity that accepts default VIEW intents for the http scheme, so the
        // terms link has a handler to resolve against.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName("browser", "Browser"))
        shadowOf(app.packageManager).addIntentFilterForActivity(
            ComponentName("browser", "Browser"),
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        // No login is done here; the home screen opens with the empty session from setUp.
        val home = openHome()
        tapText("About")
        val about = follow(home, AboutActivity::class.java)
        tapPreference(about, "Terms of use")
        val browser = nextStarted(about)
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://www.vendor.example/terms-of-use.php", browser.dataString)
    }

    @Test
    fun anAvailablePlayUpdateIsOfferedOnceAndStartsTheFlexibleFlow() {
        // Fetches the fake update manager from the Hilt graph through an entry point, so the test
        // controls the same instance the app uses.
        val play = EntryPointAccessors.fromApplication(app, PlayUpdateStandIn::class.java).fakeAppUpdateManager()
        // The fake now reports an available update with version code 2.
        play.setUpdateAvailable(2)
        val home = openHome()
        // The update offer appears as soon as the home screen opens, as a bottom sheet with this
        // tag.
        val sheet = home.supportFragmentManager.findFragmentByTag("ModalBottomSheet")
        assertTrue(sheet is SoftwareUpdateBottomSheetFragment)
        tapText("Update software")
        // The fake's confirmation dialog only becomes visible once the app starts an update flow
        // through it.
        assertTrue(play.isConfirmationDialogVisible)
    }
}

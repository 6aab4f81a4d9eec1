/*
 * Runs the quick-login screens end to end against the stub server, building real activities with
 * Robolectric and reading each next intent from their shadows. setUp points the build endpoint at
 * the stub server, marks the local build config as set, confirms the EULA, and clears the session
 * and the cipher initializer. The helpers chain: loginOffersSetup signs in and returns the setup
 * intent, setUpPin enters a PIN twice on it, and startAppAgain clears the session state before
 * launching the splash. The migration tests write tokens in older formats straight into storage
 * and register them with the stub server before that start.
 */
package com.selredex.mobile.quicklogin

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.KeyguardManager
import android.content.Intent
import android.hardware.fingerprint.FingerprintManager
import android.os.Looper
import java.time.Duration
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.ess.launcher.SplashActivity
import com.selredex.mobile.ess.tokenlogin.pin.PinLockoutErrorFragment
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginMethod
import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorageFactory
import com.selredex.mobile.lib.auth.cipher.data.storage.CipherStorage
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLogin
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.TokenEncryptionService
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinAuthLockTimeStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherInitializerFactory
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory
import com.selredex.mobile.lib.auth.token.domain.model.LoginToken
import com.selredex.mobile.lib.auth.token.domain.usecase.IsTokenSessionAlive
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.localendpoint.storage.LocalBuildConfigSetting
import com.selredex.mobile.lib.navigation.data.factory.QuickLoginSetupActivityFactory
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.login.ui.LoginActivity
import com.selredex.mobile.quicklogin.ui.QuickLoginActivity
import com.selredex.mobile.quicklogin.ui.QuickLoginSetupActivity
import com.selredex.mobile.shared.account.jump.storage.JumpAccountStorageFactory
import com.selredex.mobile.shared.account.Actions as AccountActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowFingerprintManager
import org.robolectric.shadow.api.Shadow
import stubs.server.StubServer

/**
 * Quick login from the app's screens, against the stub server: setup after a login, unlock at start,
 * lockout, reset, fingerprint, and the migrations of quick logins kept before CL and before Mesh.
 */
@RunWith(RobolectricTestRunner::class)
class QuickLoginTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        // Every login and token call in these tests goes to the stub server through this endpoint.
        BuildEndpointStorage.getInstance(app).apply { serverUrl = StubServer.start(); clientId = "mobile-app" }
        LocalBuildConfigSetting.createInstance(app).markAsSet()
        StubServer.setConfig("latestAppVersion", "")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eulaConfirmed", true).commit()
        // Each test starts signed out, with the logged-in flag false.
        SessionStorageFactory.createInstance().apply { token = ""; setIsLoggedIn(false) }
        // Drops any cipher initializer left over from an earlier unlock.
        CipherStorage.getInstance().setCipherInitializer(null)
    }

    /** Lets the server calls finish and the main looper run what they posted (slow machines take a while). */
    private fun waitFor(condition: () -> Boolean) {
        // Allows at most 600 rounds of 25 ms looper time and 25 ms real sleep: 15 s virtual, and
        // at least 15 s of wall clock, before timing out.
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (condition()) return
            // The real sleep lets the threads making the stub-server calls answer before the next
            // idle.
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * The !! fails the test if the screen has no such field.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    private fun Activity.enterPin(pin: String) {
        // The PIN field may appear only after an asynchronous step, so the helper waits for it
        // first.
        waitFor { findViewById<EditText>(com.selredex.mobile.quicklogin.R.id.user_pin) != null }
        // Setting the text is the only input; no button is pressed, so the screen must react to
        // the entered digits by itself.
        type(com.selredex.mobile.quicklogin.R.id.user_pin, pin)
        // Done when the field is empty again, because the PIN was taken for confirmation or
        // refused, or when the screen finishes.
        waitFor { findViewById<EditText>(com.selredex.mobile.quicklogin.R.id.user_pin)?.text.isNullOrEmpty() || isFinishing }
    }

    private fun Activity.next(): Intent {
        waitFor { isFinishing }
        // Read after finishing; if the screen started nothing, this returns null and the caller's
        // .action fails.
        return shadowOf(this).nextStartedActivity
    }

    /** Logs [user] (ann) in on the login screen and returns the quick-login setup it offers. */
    private fun loginOffersSetup(user: String = "ann", password: String = "secret1", ssnPin: String = "1234"): Intent {
        val login = open(LoginActivity::class.java, LoginNavigator.createInstance(app).getLoginIntent())
        login.type(com.selredex.mobile.login.R.id.userName, user)
        // The first tap submits only the username. The password field appears after the server
        // replies, hence the wait.
        login.findViewById<View>(com.selredex.mobile.login.R.id.loginButton)!!.performClick()
        waitFor { login.findViewById<View>(com.selredex.mobile.login.R.id.password)!!.visibility == View.VISIBLE }
        login.type(com.selredex.mobile.login.R.id.password, password)
        login.type(com.selredex.mobile.login.R.id.ssnPin, ssnPin)
        login.findViewById<View>(com.selredex.mobile.login.R.id.loginButton)!!.performClick()
        return login.next()
    }

    /** Sets up quick login with [pin] after a login; returns where the setup went on to. */
    private fun setUpPin(pin: String, offer: Intent = loginOffersSetup()): Intent {
        val setup = open(QuickLoginSetupActivity::class.java, offer)
        setup.enterPin(pin)
        // The PIN is entered twice: once to choose it and once to confirm it.
        setup.enterPin(pin)
        return setup.next()
    }

    /** A later start of the app (the session and its jump data gone): the launcher's splash routes to the quick-login screen. */
    private fun startAppAgain(): QuickLoginActivity {
        SessionStorageFactory.createInstance().apply { token = ""; setIsLoggedIn(false) }
        // Clearing the session, the jump data and the cipher stands in for a new process start,
        // leaving only the stored quick login.
        JumpAccountStorageFactory.createInstance().removeJumpData()
        CipherStorage.getInstance().setCipherInitializer(null)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val route = shadowOf(open(SplashActivity::class.java, launch)).nextStartedActivity
        // resolveActivity maps the route to its activity, so the test checks where the splash sent
        // it before building that screen.
        assertEquals(QuickLoginActivity::class.java.name, app.packageManager.resolveActivity(route, 0)!!.activityInfo.name)
        return open(QuickLoginActivity::class.java, route)
    }

    @Test
    fun pinSetUpAfterLoginUnlocksTheAppAtItsNextStart() {
        val offer = loginOffersSetup()
        assertEquals(Actions.QUICK_LOGIN_SETUP, offer.action)
        val setup = open(QuickLoginSetupActivity::class.java, offer)
        setup.enterPin("1357")
        setup.enterPin("1357")
        assertEquals(AccountActions.ESS_REDIRECT, setup.next().action)
        val saved = QuickLoginStorageFactory.getInstance(app).quickLogin!!
        assertEquals(QuickLogin.Method.PIN, saved.method)
        assertEquals("ANN", saved.displayName)
        // Setup registered a device for the user on the stub server.
        assertNotNull(StubServer.getDevice("ann"))

        val quickLogin = startAppAgain()
        quickLogin.enterPin("1357")
        assertEquals(AccountActions.ESS_REDIRECT, quickLogin.next().action)
        // The unlock leaves a live token session.
        assertTrue(IsTokenSessionAlive.Factory.createInstance(app).invoke())
    }

    @Test
    fun anUnlockOpensTheClientSiteWhenClientIsPreferred() {
        setUpPin("1357", loginOffersSetup("bob", "secret2", "4321"))
        // The preferred method is saved after setup, so only the unlock is affected, and it goes
        // to the MSS redirect instead.
        PreferredLoginStorageFactory.getInstance(app).savePreferredLoginMethod(PreferredLoginMethod.M2G)
        val quickLogin = startAppAgain()
        quickLogin.enterPin("1357")
        assertEquals(AccountActions.MSS_REDIRECT, quickLogin.next().action)
    }

    @Test
    fun wrongPinsAreRefusedAndLockQuickLoginOut() {
        setUpPin("2468")
        val quickLogin = startAppAgain()
        quickLogin.enterPin("1111")
        quickLogin.enterPin("2222")
        // After two wrong PINs the screen stays open and quick login is not yet locked.
        assertTrue(!quickLogin.isFinishing && !PinAuthLockTimeStorageFactory.getInstance(app).isLocked)
        quickLogin.type(com.selredex.mobile.quicklogin.R.id.user_pin, "3333")
        // The third wrong PIN triggers the lockout; the test waits for the lockout fragment
        // instead of for the field to clear.
        waitFor { quickLogin.supportFragmentManager.findFragmentById(com.selredex.mobile.quicklogin.R.id.quickLoginAuthFragmentContainer) is PinLockoutErrorFragment }
        assertTrue(PinAuthLockTimeStorageFactory.getInstance(app).isLocked)
        assertEquals(View.VISIBLE, quickLogin.findViewById<View>(com.selredex.mobile.quicklogin.R.id.resetQuickLoginButton)!!.visibility)
    }

    @Test
    fun resetClearsQuickLoginAndTheAppOpensOnLogin() {
        setUpPin("1357")
        val quickLogin = startAppAgain()
        // Reset is offered on the quick-login screen and asks for confirmation in a dialog.
        quickLogin.findViewById<View>(com.selredex.mobile.quicklogin.R.id.resetQuickLoginButton)!!.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(Actions.LOGIN, quickLogin.next().action)
        // Confirming removes the stored quick login and sends the user to login.
        assertNull(QuickLoginStorageFactory.getInstance(app).quickLogin)

        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val route = shadowOf(open(SplashActivity::class.java, launch)).nextStartedActivity
        // With no quick login left, the next start's splash routes to the login screen.
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(route, 0)!!.activityInfo.name)
    }

    @Test
    fun aPinQuickLoginKeptBeforeMeshIsMigratedAtTheNextStart() {
        QuickLoginStorageFactory.getInstance(app).saveQuickLogin(QuickLogin().apply { method = QuickLogin.Method.PIN; username = "ANN" })
        val repository = OAuthTokenRepository.createInstance(app)
        // The token is encrypted with the pre-Mesh PIN cipher and kept in the post-CL slot, which
        // is the pre-Mesh layout this migration reads.
        TokenEncryptionService(repository).storePostClToken(
            PinCipherInitializerFactory.getPreMeshInstance(app).initEncrypt("2580"), LoginToken("legacy-ann", StubServer.getUrl()))
        // The stub server accepts this old token for the user, so the migration can exchange it.
        StubServer.addLegacyQuickLoginToken("legacy-ann", "ann")

        val quickLogin = startAppAgain()
        quickLogin.enterPin("2580")
        assertEquals(AccountActions.ESS_REDIRECT, quickLogin.next().action)
        // After a successful migration the old post-CL token is gone.
        assertNull(repository.postClQLToken)

        // The intent returned by next is not checked; the session check below shows that the
        // unlock worked.
        startAppAgain().apply { enterPin("2580") }.next()   // the Mesh quick login the migration left
        assertTrue(IsTokenSessionAlive.Factory.createInstance(app).invoke())
    }

    @Test
    fun aFingerprintSetUpAfterLoginUnlocksTheAppAtItsNextStart() {
        val fingerprint = Shadow.extract<ShadowFingerprintManager>(app.getSystemService(FingerprintManager::class.java))
        // Enrolment is kept as a lambda because it must be applied again after the shadow is
        // reset.
        val enrol = { fingerprint.setIsHardwareDetected(true); fingerprint.setDefaultFingerprints(1) }
        enrol()
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsKeyguardSecure(true)
        // Secure keyguard and the fingerprint permission are set before setup opens, so the
        // fingerprint method can be offered.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT)
        val setup = open(QuickLoginSetupActivity::class.java, loginOffersSetup())
        // The shadow's authenticationSucceeds throws while no authentication is pending, so
        // runCatching retries until the setup's prompt is listening.
        waitFor { runCatching { fingerprint.authenticationSucceeds() }.isSuccess }
        assertEquals(AccountActions.ESS_REDIRECT, setup.next().action)
        assertEquals(QuickLogin.Method.FINGERPRINT, QuickLoginStorageFactory.getInstance(app).quickLogin!!.method)
        ShadowFingerprintManager.reset()   // the setup's prompt is over; the same finger stays enrolled
        // reset clears the shadow's state, enrolled fingerprints included, so enrolment is applied
        // again before the next start.
        enrol()

        val quickLogin = startAppAgain()
        waitFor { runCatching { fingerprint.authenticationSucceeds() }.isSuccess }
        assertEquals(AccountActions.ESS_REDIRECT, quickLogin.next().action)
        assertTrue(IsTokenSessionAlive.Factory.createInstance(app).invoke())
    }

    /** A PIN quick login of the first version: its token (pre-CL keys) registered with the device id kept before Pie. */
    private fun keepPreClQuickLogin(pin: String, token: String) {
        QuickLoginStorageFactory.getInstance(app).saveQuickLogin(QuickLogin().apply { method = QuickLogin.Method.PIN; username = "ANN" })
        val cipher = PinCipherInitializerFactory.getPreMeshInstance(app).initEncrypt(pin)
        // The token's string form is encrypted with the pre-Mesh cipher for this PIN and stored,
        // together with the cipher's IV, in the pre-CL slot.
        TokenStorageFactory(app).preClInstance.storeToken(cipher.doFinal(LoginToken(token, StubServer.getUrl()).toString().toByteArray()), cipher.iv)
    }

    @Test
    fun aPinQuickLoginKeptBeforeClIsMigratedAtTheNextStart() {
        keepPreClQuickLogin("2580", "precl-ann")
        // The old device id goes into its own preferences file; mode 0 is MODE_PRIVATE.
        app.getSharedPreferences("prePieDeviceIdStorage", 0).edit().putString("pre_pie_device_id", "device-before-pie").commit()
        // The stub server accepts this token only together with that device id.
        StubServer.addPreClQuickLoginToken("precl-ann", "ann", "device-before-pie")

        val quickLogin = startAppAgain()
        quickLogin.enterPin("2580")
        assertEquals(AccountActions.ESS_REDIRECT, quickLogin.next().action)
        assertNull(TokenStorageFactory(app).preClInstance.storedToken)
        // The migration leaves neither the pre-CL nor the post-CL slot holding a token.
        assertNull(TokenStorageFactory(app).postClInstance.storedToken)
        assertTrue(IsTokenSessionAlive.Factory.createInstance(app).invoke())
    }

    @Test
    fun aQuickLoginKeptBeforeClWithoutItsDeviceIdFromBeforePieIsClearedAtStart() {
        // No pre-Pie device id is stored, so the start clears the quick login and routes to the
        // login screen.
        keepPreClQuickLogin("2580", "precl-ann")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val route = shadowOf(open(SplashActivity::class.java, launch)).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(route, 0)!!.activityInfo.name)
        assertNull(QuickLoginStorageFactory.getInstance(app).quickLogin)
    }

    @Test
    fun aRefusedQuickLoginTokenClearsQuickLogin() {
        setUpPin("1357")
        // Stopping and restarting the server loses every token it knew. The config is set again
        // and the endpoint is re-pointed at the new URL.
        StubServer.stop()
        StubServer.start()   // a server that no longer knows the kept token
        StubServer.setConfig("latestAppVersion", "")
        BuildEndpointStorage.getInstance(app).serverUrl = StubServer.getUrl()
        val quickLogin = startAppAgain()
        // Typed directly rather than through enterPin; the wait below is for both the cleared
        // quick login and the error dialog.
        quickLogin.type(com.selredex.mobile.quicklogin.R.id.user_pin, "1357")
        waitFor { QuickLoginStorageFactory.getInstance(app).quickLogin == null && ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Confirming the error dialog leads to the login screen.
        assertEquals(Actions.LOGIN, quickLogin.next().action)
    }
}

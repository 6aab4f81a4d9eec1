package com.selredex.mobile.shared.account

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.login.ui.LoginActivity
import com.selredex.mobile.shared.R
import com.selredex.mobile.shared.account.navigation.AccountsBottomSheetFragment
import com.selredex.mobile.shared.account.view.JumpViewPresenter
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import com.selredex.mobile.login.R as LoginR

/** The accounts bottom sheet over a portal screen (here a stand-in host), after BOB's employee login. */
@RunWith(RobolectricTestRunner::class)
class AccountsBottomSheetTest {

    /** The portal's part: it is told to show the online jump. */
    class Host : AppCompatActivity(), JumpViewPresenter {
        var onlineJump = false
        override fun showProgressIndicator() = Unit
        override fun hideProgressIndicator() = Unit
        override fun showOnlineJumpView() { onlineJump = true }
        override fun showSsoView(ssoUrl: String) = Unit
        override fun redirect(url: String, accountType: AccountType) = Unit
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        BuildEndpointStorage.getInstance(app).apply { serverUrl = StubServer.start(); clientId = "mobile-app" }
        StubServer.setConfig("latestAppVersion", "")
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eulaConfirmed", true).commit()
        val login = Robolectric.buildActivity(LoginActivity::class.java, LoginNavigator.createInstance(app).getLoginIntent()).setup().get()
        login.findViewById<EditText>(LoginR.id.userName)!!.setText("bob")
        login.findViewById<View>(LoginR.id.loginButton)!!.performClick()
        waitFor { login.findViewById<View>(LoginR.id.password)!!.visibility == View.VISIBLE }
        login.findViewById<EditText>(LoginR.id.password)!!.setText("secret2")
        login.findViewById<EditText>(LoginR.id.ssnPin)!!.setText("4321")
        login.findViewById<View>(LoginR.id.loginButton)!!.performClick()
        waitFor { login.isFinishing }
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun sheet(): Pair<Host, View> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val sheet = AccountsBottomSheetFragment.createInstance(baseUrl = SessionBaseUrlStorage.getInstance().baseUrl.orEmpty())
        sheet.show(host.supportFragmentManager, "accounts")
        shadowOf(Looper.getMainLooper()).idle()
        return host to sheet.requireView()
    }

    @Test
    fun sheetShowsTheLoggedInAccountAndJumpsToTheClientSiteThroughThePortal() {
        val (host, view) = sheet()
        assertEquals("BOB - ACME - ACME Inc.", view.findViewById<TextView>(R.id.loggedInAsText)!!.text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.clientLoginButton)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.mileageTrackerButton)!!.visibility)
        view.findViewById<View>(R.id.clientLoginButton)!!.performClick()
        waitFor { host.onlineJump }
    }

    @Test
    fun manageAccountsAndLogOutOpenTheirScreens() {
        val (host, view) = sheet()
        view.findViewById<View>(R.id.manageAccountButton)!!.performClick()
        assertEquals(Actions.ACCOUNT_SETTINGS, shadowOf(host).nextStartedActivity.action)
        val (host2, view2) = sheet()
        view2.findViewById<View>(R.id.logoutButton)!!.performClick()
        val logout = shadowOf(host2).nextStartedActivity
        assertEquals(Actions.TOGGLE_ACCOUNTS_LOGOUT, logout.action)
        assertEquals(AccountType.ESS, logout.getSerializableExtra("accountType"))
    }
}

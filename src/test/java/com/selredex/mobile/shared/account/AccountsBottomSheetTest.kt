/*
 * Tests the accounts bottom sheet after BOB's employee login, which setUp performs through the
 * real login screen against the stub server. The sheet is hosted by a minimal activity that
 * implements JumpViewPresenter, so a jump to the client site shows up as a flag set on the host.
 * Each test builds a host, shows a new sheet on it with the session's base URL, and drains the
 * looper once. It then reads the sheet's views, clicks its buttons, and checks the intents popped
 * from the host's shadow.
 */
package com.selredex.mobile.shared.account

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.shared.R
import com.selredex.mobile.shared.account.navigation.AccountsBottomSheetFragment
import com.selredex.mobile.shared.account.view.JumpViewPresenter
import com.selredex.mobile.testing.AppLogin
import com.selredex.mobile.testing.AppLogin.waitFor
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** The accounts bottom sheet over a portal screen (here a stand-in host), after BOB's employee login. */
@RunWith(RobolectricTestRunner::class)
class AccountsBottomSheetTest {

    /** The portal's part: it is told to show the online jump. */
    class Host : AppCompatActivity(), JumpViewPresenter {
        /**
         * Set only by showOnlineJumpView; every other presenter call is a no-op.
         */
        var onlineJump = false
        override fun showProgressIndicator() = Unit
        override fun hideProgressIndicator() = Unit
        override fun showOnlineJumpView() { onlineJump = true }
        override fun showSsoView(ssoUrl: String) = Unit
        override fun redirect(url: String, accountType: AccountType) = Unit
    }

    @Before
    fun setUp() {
        StubServer.start()
        StubServer.setConfig("latestAppVersion", "")
        // Only the stored session matters here; the intent the login routes to is not used.
        AppLogin.employee("bob", "secret2", "4321")
    }

    private fun sheet(): Pair<Host, View> {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // A null base URL in the session storage is passed on as an empty string.
        val sheet = AccountsBottomSheetFragment.createInstance(baseUrl = SessionBaseUrlStorage.getInstance().baseUrl.orEmpty())
        sheet.show(host.supportFragmentManager, "accounts")
        // A condition that is already true makes waitFor drain the main looper exactly once and
        // then return, which lets the sheet create its view.
        waitFor { true }
        // requireView throws when the sheet has not created its view.
        return host to sheet.requireView()
    }

    @Test
    fun sheetShowsTheLoggedInAccountAndJumpsToTheClientSiteThroughThePortal() {
        val (host, view) = sheet()
        assertEquals("BOB - ACME - ACME Inc.", view.findViewById<TextView>(R.id.loggedInAsText)!!.text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.clientLoginButton)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.mileageTrackerButton)!!.visibility)
        view.findViewById<View>(R.id.clientLoginButton)!!.performClick()
        // The click starts background work, so the host's flag is polled until the presenter has
        // been told to show the online jump.
        waitFor { host.onlineJump }
    }

    @Test
    fun manageAccountsAndLogOutOpenTheirScreens() {
        val (host, view) = sheet()
        view.findViewById<View>(R.id.manageAccountButton)!!.performClick()
        assertEquals(Actions.ACCOUNT_SETTINGS, shadowOf(host).nextStartedActivity.action)
        // A fresh host and sheet, so the log-out intent is read from a launch queue that holds
        // nothing else.
        val (host2, view2) = sheet()
        view2.findViewById<View>(R.id.logoutButton)!!.performClick()
        val logout = shadowOf(host2).nextStartedActivity
        assertEquals(Actions.TOGGLE_ACCOUNTS_LOGOUT, logout.action)
        // The log-out intent names the account type to end, which for this login is ESS.
        assertEquals(AccountType.ESS, logout.getSerializableExtra("accountType"))
    }
}

/*
 * Sends a PDF into the app the way the system would and checks both outcomes. With a quick-login
 * session, the entry activity forwards to the screen the user left, and that screen then shows the
 * share sheet fragment with the file. Without one, the launch goes through the splash, which
 * raises the login-and-enable alert and keeps no URIs. setUp resets every process-wide store this
 * flow reads, because Robolectric runs the tests in one JVM. share() is the common first step of
 * both tests.
 */
package com.selredex.mobile.lib.sharesheet

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.ess.launcher.SplashActivity
import com.selredex.mobile.lib.auth.cipher.data.storage.CipherStorage
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.localendpoint.storage.LocalBuildConfigSetting
import com.selredex.mobile.lib.sharesheet.data.ShareSheetData
import com.selredex.mobile.lib.sharesheet.ui.ShareActionEntryPointActivity
import com.selredex.mobile.lib.sharesheet.ui.ShareSheetFragment
import com.selredex.mobile.testing.AppLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubs.server.StubServer
import java.io.File

/** A file shared into the app (ACTION_SEND, as Android hands it): the share sheet when logged in with quick login, else the alert. */
@RunWith(RobolectricTestRunner::class)
class ShareSheetTest {

    /**
     * createEmptyComposeRule brings no activity of its own, so onNodeWithText searches the Compose
     * content of whatever activities the test builds with Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        BuildEndpointStorage.getInstance(app).apply { serverUrl = StubServer.start(); clientId = "mobile-app" }
        LocalBuildConfigSetting.createInstance(app).markAsSet()
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("eulaConfirmed", true).commit()
        AppLogin.reset()
        CipherStorage.getInstance().setCipherInitializer(null)
        ShareSheetData.clear()
        // FileProvider keeps each authority's roots for the JVM: drop those of an earlier test's app (another files dir).
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Shares receipt.pdf with the app; returns the screen the share entry brings up. */
    private fun share(): Intent {
        // getUriForFile throws IllegalArgumentException for a file outside the authority's
        // configured roots, so the path must stay under one of them. Only the name and existence
        // of the file matter; its 2048 bytes are filler.
        val file = File(app.filesDir, "document/receipt.pdf").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        val send = Intent(Intent.ACTION_SEND).setType("application/pdf").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(app, "com.selredex.mobile.provider", file))
        // Resolving through the package manager exercises the manifest's intent filter. If the
        // filter stopped matching ACTION_SEND with application/pdf, the test would fail here.
        val entry = app.packageManager.resolveActivity(send, 0)!!.activityInfo.name
        assertEquals(ShareActionEntryPointActivity::class.java.name, entry)
        // Returns the next intent the entry activity started without launching it, so each test
        // decides which activity to build from it.
        return shadowOf(Robolectric.buildActivity(ShareActionEntryPointActivity::class.java, send).setup().get()).nextStartedActivity
    }

    @Test
    fun withQuickLoginTheSharedFileReachesTheShareSheetOnTheScreenTheUserLeft() {
        // The helper returns the intent the login routed to. The screen class is then resolved
        // from the manifest rather than assumed.
        val route = AppLogin.employeeWithQuickLogin("ann", "secret1", "1234", "2468")
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(app.packageManager.resolveActivity(route, 0)!!.activityInfo.name) as Class<FragmentActivity>
        // Pausing and stopping leaves the portal in the background, as it is while the user picks
        // a file elsewhere. The share entry must then route to this same screen class.
        val portal = Robolectric.buildActivity(screen, route).setup().pause().stop()   // the user goes to share a file

        assertEquals(screen.name, share().component!!.className)
        // Restart and resume bring the stopped screen forward again. The sheet is polled for
        // because it only appears after work the main looper runs later.
        portal.restart().resume()
        AppLogin.waitFor { portal.get().supportFragmentManager.findFragmentByTag("shareSheetFragmentTag") != null }
        assertTrue(portal.get().supportFragmentManager.findFragmentByTag("shareSheetFragmentTag") is ShareSheetFragment)
        // substring = true lets the node's text hold more than the bare file name.
        compose.onNodeWithText("receipt.pdf", substring = true).assertExists()
        assertNotNull(ShareSheetData.fileDescriptorList)
    }

    @Test
    fun withoutQuickLoginTheSharedFileGetsTheAlertAndIsDropped() {
        val launch = share()
        // Without a quick-login session, the entry forwards to the app's launch action instead of
        // to a screen the user left.
        assertEquals(Intent.ACTION_MAIN, launch.action)   // the app starts
        // The splash is built from that launch intent and set up through resume, so its alert is
        // already showing when it is read.
        Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        val alert = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(app.getString(R.string.share_sheet_login_and_ql_enable_title), shadowOf(alert).title)
        assertEquals(app.getString(R.string.share_sheet_login_and_ql_enable_require), shadowOf(alert).message)
        // A null uriList shows the shared file was discarded rather than held for after login.
        assertNull(ShareSheetData.uriList)
    }
}

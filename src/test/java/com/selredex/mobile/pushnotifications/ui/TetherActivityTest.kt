/*
 * Builds TetherActivity on a notification intent whose PushNotification carries a page on the stub
 * server, waits for it to finish, and inspects the intent it started. With a signed-in employee
 * the route is the portal redirect, and a WebActivity built on it loads that page. Without a
 * session the route is the login, and the page is kept in DeepLinkUrlStorage for later. setUp
 * clears the stored deep link first, so one test's page cannot satisfy the other's check.
 */
package com.selredex.mobile.pushnotifications.ui

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.lib.navigation.domain.IntentFilters
import com.selredex.mobile.lib.pushnotifications.domain.model.PushNotification
import com.selredex.mobile.shared.account.Actions as AccountActions
import com.selredex.mobile.testing.AppLogin
import com.selredex.mobile.web.ui.WebActivity
import com.selredex.mobile.lib.resources.R
import android.webkit.WebView
import stubs.server.StubServer
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The notification intent that the routing of a tapped push opens, tethered into the portal. */
@RunWith(RobolectricTestRunner::class)
class TetherActivityTest {

    @After
    fun tearDown() = AppLogin.reset()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Built when the test instance is created, which starts the stub server before setUp runs.
     */
    private val page = StubServer.start() + "web.php/app/payslip"

    @Before
    fun setUp() {
        DeepLinkUrlStorage.getInstance().eeUrl = null
    }

    private fun tether(): Intent {
        val intent = Intent(IntentFilters.NOTIFICATION_INTENT)
            .putExtra("pushNotification", PushNotification("42", null, page, null))
        val activity = Robolectric.buildActivity(TetherActivity::class.java, intent).setup().get()
        // The started intent is read only once the activity is finishing, since routing may wait
        // on asynchronous work.
        AppLogin.waitFor { activity.isFinishing }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun signedInUserGoesToTheNotificationsPageInTheSite() {
        AppLogin.employee("ann", "secret1", "1234")
        val portal = tether()
        assertEquals(AccountActions.ESS_REDIRECT, portal.action)
        val web = Robolectric.buildActivity(WebActivity::class.java, portal).setup().get()
        // The WebView shadow records the URL that was loaded; no page is actually fetched.
        assertEquals(page, shadowOf(web.findViewById<WebView>(R.id.ess_view)).lastLoadedUrl)
    }

    @Test
    fun withoutASessionThePageIsKeptForTheLogin() {
        assertEquals(Actions.LOGIN, tether().action)
        assertEquals(page, DeepLinkUrlStorage.getInstance().eeUrl)
    }
}

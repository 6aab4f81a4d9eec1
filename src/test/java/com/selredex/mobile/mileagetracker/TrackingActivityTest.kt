/*
 * Drives the tracking screen end to end under Robolectric. A login yields the route intent, and
 * the screen is launched on it. The test taps Start trip, dismisses the safety dialog, feeds
 * shadowed GPS fixes and taps End trip. The address lookup service is then run by hand from the
 * intent the app started, and the stored trip is read back from TripStorageFactory. All helpers
 * share the main looper: pass advances its clock, and location calls pass before stamping each
 * fix, so successive fixes are spaced in time. Two further tests cover refusal for an account
 * without tracker access and the dialog shown while developer options are on.
 */
package com.selredex.mobile.mileagetracker

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import java.time.Duration
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripStorageFactory
import com.selredex.mobile.mileagetracker.MileageTrackerTestHost.app
import com.selredex.mobile.mileagetracker.MileageTrackerTestHost.login
import com.selredex.mobile.mileagetracker.MileageTrackerTestHost.waitFor
import com.selredex.mobile.mileagetracker.tracking.address.lookup.FetchAddressIntentService
import com.selredex.mobile.mileagetracker.tracking.plugin.ui.TrackingActivity
import com.selredex.mobile.shared.account.Actions as AccountActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Tracking a trip from the login's route, against the stub server, with the device's location shadowed. */
@RunWith(RobolectricTestRunner::class)
class TrackingActivityTest {

    /**
     * The empty rule launches no activity of its own; each test starts one through
     * ActivityScenario, and the rule finds that screen's Compose content.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun setUp() = MileageTrackerTestHost.setUp()

    /**
     * Polls the semantics tree for up to 5000 ms until at least one node shows the text; on
     * timeout it fails the test rather than returning false.
     */
    private fun onScreen(text: String) = compose.waitUntil(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Moves the main looper's clock forward and runs every task that falls due in that span,
     * delayed ones included.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A GPS fix two seconds after the last one (the tracker takes one a second at most). */
    private fun location(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        // The pass runs before time and elapsedRealtimeNanos are read, so each fix is stamped two
        // seconds after the one before; three fixes move the clock 6 s in all.
        pass(2)
        this.latitude = latitude; this.longitude = longitude; speed = 12f
        time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    /**
     * Looks the button up in the most recently shown dialog; the !! fails the test if that
     * dialog's layout has no such id.
     */
    private fun dialogButton(id: Int) = ShadowDialog.getLatestDialog().findViewById<Button>(id)!!

    @Test
    fun aTrackedTripIsStoredWithItsCheckpointsDistanceAndAddresses() {
        val route = login("mia", "secret4", "5678")
        assertEquals(AccountActions.MILEAGE_TRACKER, route.action)
        ActivityScenario.launch<TrackingActivity>(route)
        onScreen("Start trip")
        compose.onNodeWithText("Start trip").performClick()
        dialogButton(R.id.second_button).performClick() // the safety message
        val locationManager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // Switched back on once End trip is tapped, because the later onScreen wait needs frames
        // to run by themselves again.
        compose.mainClock.autoAdvance = false // the trip's running time keeps Compose busy
        listOf(40.7128 to -74.0060, 40.7300 to -73.9950, 40.7484 to -73.9857)
            .forEach { (latitude, longitude) -> locationManager.simulateLocation(location(latitude, longitude)) }
        // With auto-advance off, nothing composes until a frame is advanced by hand, so one frame
        // is pushed through before End trip is looked up.
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("End trip").performClick()
        compose.mainClock.autoAdvance = true
        // Robolectric does not run services that the app starts. The last started intent is taken
        // from the application shadow and driven through create, handleIntent and destroy on the
        // test thread.
        Robolectric.buildIntentService(FetchAddressIntentService::class.java, shadowOf(app).nextStartedService).create().handleIntent().destroy()
        pass(3) // lets the address broadcast arrive
        // The end address reaches the screen only after the service's broadcast has been handled.
        onScreen("To: 350 Fifth Avenue, New York, NY 10118")

        // single() fails the test if tracking stored anything other than exactly one trip.
        val trip = TripStorageFactory.instance.getAllTripsWithAssociations().single()
        assertEquals(3, trip.checkpoints.size)
        assertTrue(trip.isComplete)
        // The third argument is the tolerance: any total within 10 m of 4313 passes.
        assertEquals(4313f, trip.totalMeters, 10f) // the two legs, about 2.1 and 2.2 km
        assertEquals("City Hall, New York, NY 10007", trip.startLocation)
        assertEquals("350 Fifth Avenue, New York, NY 10118", trip.endLocation)
    }

    @Test
    fun aUserWithoutMileageTrackerAccessIsRefused() {
        // This account's login routes to ESS_REDIRECT, not MILEAGE_TRACKER. The tracker is then
        // opened directly with the tracker action, limited to this package.
        assertEquals(AccountActions.ESS_REDIRECT, login("ann", "secret1", "1234").action)
        lateinit var activity: TrackingActivity
        // The activity is captured so that its finishing state can be polled after the dialog is
        // dismissed.
        ActivityScenario.launch<TrackingActivity>(Intent(AccountActions.MILEAGE_TRACKER).setPackage(app.packageName)).onActivity { activity = it }
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.mt_no_access), ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.custom_message)!!.text)
        dialogButton(R.id.second_button).performClick()
        // Dismissing the no-access dialog finishes the screen; waitFor polls until it does.
        waitFor { activity.isFinishing }
    }

    @Test
    fun developerOptionsStopATripFromStarting() {
        // The setting is switched on before the screen opens, yet the refusal appears only when
        // Start trip is tapped.
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        ActivityScenario.launch<TrackingActivity>(login("mia", "secret4", "5678"))
        onScreen("Start trip")
        compose.onNodeWithText("Start trip").performClick()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(
            app.getString(R.string.request_disable_developer_options_for_tracking_trips),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.custom_message)!!.text
        )
        // The trip never started: the start button is still there and storage holds no trips.
        compose.onNodeWithText("Start trip").assertExists()
        assertTrue(TripStorageFactory.instance.getAllTripsWithoutAssociations().isEmpty())
    }
}

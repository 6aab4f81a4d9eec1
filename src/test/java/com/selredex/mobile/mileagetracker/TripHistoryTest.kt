package com.selredex.mobile.mileagetracker

import android.app.Activity
import android.app.Service
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.core.app.JobIntentService
import androidx.test.core.app.ActivityScenario
import com.selredex.mobile.lib.mileagetracker.data.json.SyncServiceStartHelperFactory
import com.selredex.mobile.lib.mileagetracker.data.network.service.UploadTripService
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripStorageFactory
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Checkpoint
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.mileagetracker.MileageTrackerTestHost.app
import com.selredex.mobile.mileagetracker.MileageTrackerTestHost.login
import com.selredex.mobile.mileagetracker.activity.TripDetailsActivity
import com.selredex.mobile.mileagetracker.edittrip.EditTripActivity
import com.selredex.mobile.mileagetracker.navbar.MileageTrackerBottomNavBarHelper
import com.selredex.mobile.mileagetracker.tracking.plugin.ui.TrackingActivity
import com.selredex.mobile.mileagetracker.viewtriphistory.ViewTripHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.util.Date
import java.util.UUID

/** The trip history, opened from the tracker's bottom bar after a login, over trips already stored. */
@RunWith(RobolectricTestRunner::class)
class TripHistoryTest {

    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun setUp() = MileageTrackerTestHost.setUp()

    private fun storeTrip(description: String, daysAgo: Int, type: Trip.Type = Trip.Type.BUSINESS) = Trip().apply {
        id = UUID.randomUUID().toString()
        this.type = type
        this.description = description
        startTime = Date(System.currentTimeMillis() - daysAgo * 86_400_000L)
        endTime = Date(startTime.time + 600_000)
        durationInSeconds = 600
        totalMeters = 5000f
        isComplete = true
        repeat(2) { checkpoints.add(Checkpoint().setId(UUID.randomUUID().toString()).apply { time = startTime; latitude = 40.7; longitude = -74.0 }) }
        TripStorageFactory.instance.saveTrip(this)
    }

    private fun onScreen(text: String) = compose.waitUntil(5000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Logs in, opens the tracker from the login's route and taps the bar's Trips. */
    private fun openHistory(): ViewTripHistoryActivity {
        lateinit var tracker: Activity
        ActivityScenario.launch<TrackingActivity>(login("mia", "secret4", "5678")).onActivity { tracker = it }
        onScreen("Start trip")
        tracker.findViewById<View>(MileageTrackerBottomNavBarHelper.TRIP_HISTORY_ITEM_ID).performClick()
        val next = shadowOf(tracker).nextStartedActivity
        assertEquals(ViewTripHistoryActivity::class.java.name, next.component!!.className)
        lateinit var history: ViewTripHistoryActivity
        ActivityScenario.launch<ViewTripHistoryActivity>(next).onActivity { history = it }
        return history
    }

    @Test
    fun finishedBusinessTripsShowInTheBusinessTabAndThePeriodFilterNarrowsThem() {
        storeTrip("Client visit", 0)
        storeTrip("Supplier visit", 30)
        storeTrip("Gym", 0, Trip.Type.PERSONAL)
        openHistory()
        onScreen("Client visit")
        onScreen("Supplier visit")
        assertEquals(0, compose.onAllNodesWithText("Gym").fetchSemanticsNodes().size)

        compose.onNodeWithText("Filter: Everything").performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 4, 0) // Week
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick() // this week
        onScreen("Filter: Week")
        compose.waitUntil(5000) { compose.onAllNodesWithText("Supplier visit").fetchSemanticsNodes().isEmpty() }
        onScreen("Client visit")
    }

    @Test
    fun mergingTwoTripsLeavesOneWithBothCheckpointSets() {
        storeTrip("Morning leg", 1)
        storeTrip("Afternoon leg", 0)
        val history = openHistory()
        onScreen("Morning leg")
        compose.onNodeWithText("Morning leg").performTouchInput { longClick() }
        compose.onNodeWithText("Afternoon leg").performClick()
        shadowOf(history).clickMenuItem(R.id.merge)

        val merged = TripStorageFactory.instance.getAllTripsWithAssociations().single()
        assertEquals(4, merged.checkpoints.size)
        assertEquals("Morning leg, Afternoon leg", merged.description)
        onScreen("Morning leg, Afternoon leg")
    }

    @Test
    fun anEditedDescriptionIsStored() {
        val trip = storeTrip("Client visit", 0)
        val history = openHistory()
        onScreen("Client visit")
        compose.onNodeWithText("Client visit").performClick()
        val details = ActivityScenario.launch<TripDetailsActivity>(shadowOf(history).nextStartedActivity)
        lateinit var edit: Intent
        details.onActivity {
            assertEquals("Client visit", it.findViewById<TextView>(R.id.tripDescription).text.toString())
            shadowOf(it).clickMenuItem(R.id.edit)
            edit = shadowOf(it).nextStartedActivity
        }
        ActivityScenario.launch<EditTripActivity>(edit).onActivity {
            it.findViewById<EditText>(R.id.tripDescription).setText("Client lunch")
            shadowOf(it).clickMenuItem(R.id.save)
            assertTrue(it.isFinishing)
        }
        assertEquals("Client lunch", TripStorageFactory.instance.findTripWithoutAssociations(trip.id).description)
    }

    /** The host's part: JobScheduler hands the sync service the upload the app enqueued (Robolectric keeps no work item, so its intent is built here as the app builds it). */
    private fun runUploadJob(vararg tripIds: String) {
        val jobs = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        val syncService = "com.selredex.mobile.lib.mileagetracker.data.network.service.SyncService"
        assertEquals(listOf(syncService), jobs.allPendingJobs.map { it.service.className })
        jobs.cancelAll()
        val service = Robolectric.buildService(Class.forName(syncService).asSubclass(Service::class.java)).create().get()
        JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }.invoke(
            service,
            Intent(UploadTripService.ACTION_CHECK_MILEAGE_TRACKER_ACCESS_WITH_ACCOUNT)
                .putExtra(UploadTripService.EXTRA_MILEAGE_TRACKER_ACCOUNT_ID, "")
                .putStringArrayListExtra(UploadTripService.EXTRA_SELECTED_TRIP_ID_LIST, arrayListOf(*tripIds))
        )
    }

    @Test
    fun uploadSendsACompleteBusinessTripToTheServerWhichKeepsItAndTheTripGetsItsServerId() {
        val trip = storeTrip("Client visit", 0)
        val history = openHistory()
        onScreen("Client visit")
        compose.onNodeWithText("Client visit").performTouchInput { longClick() }
        shadowOf(history).clickMenuItem(R.id.syncBarButton)
        runUploadJob(trip.id)

        val serverId = TripStorageFactory.instance.findTripWithoutAssociations(trip.id).serverId
        val kept = StubServer.uploadedTrips()[serverId]!!
        assertTrue(kept.contains("\"id\":\"${trip.id}\"") && kept.contains("Client visit") && kept.contains("\"checkpoints\":[{"))
        onScreen("Uploaded")
    }

    @Test
    fun aPersonalTripIsNotUploaded() {
        val trip = storeTrip("Gym", 0, Trip.Type.PERSONAL)
        openHistory()
        compose.onNodeWithText("Personal").performClick()
        onScreen("Gym")
        SyncServiceStartHelperFactory.createInstance(app).syncTripList("", arrayListOf(trip.id)) // what the upload would start
        runUploadJob(trip.id)

        assertNull(TripStorageFactory.instance.findTripWithoutAssociations(trip.id).serverId)
        assertFalse(StubServer.uploadedTrips().values.any { it.contains(trip.id) })
        assertEquals(0, compose.onAllNodesWithText("Uploaded").fetchSemanticsNodes().size)
    }
}

package com.selredex.mobile.mileagetracker

import android.app.Service
import android.app.job.JobScheduler
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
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
import com.selredex.mobile.mileagetracker.util.TripIntentHelper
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
import stubs.server.StubServer
import java.util.Date
import java.util.UUID

/**
 * The trip history's jobs past its list (the Compose list itself does not idle under Robolectric): a trip's
 * details and editing as the history opens them, and the upload the history's Upload starts.
 */
@RunWith(RobolectricTestRunner::class)
class TripHistoryTest {

    @Before
    fun setUp() {
        MileageTrackerTestHost.setUp()
        login("mia", "secret4", "5678")
    }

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

    @Test
    fun anEditedDescriptionIsStored() {
        val trip = storeTrip("Client visit", 0)
        val details = ActivityScenario.launch<TripDetailsActivity>(
            TripIntentHelper.getIntentWithTripId(Intent(app, TripDetailsActivity::class.java), trip.id))
        lateinit var edit: Intent
        details.onActivity {
            assertEquals("Client visit", it.findViewById<TextView>(R.id.tripDescription)!!.text.toString())
            shadowOf(it).clickMenuItem(R.id.edit)
            edit = shadowOf(it).nextStartedActivity
        }
        ActivityScenario.launch<EditTripActivity>(edit).onActivity {
            it.findViewById<EditText>(R.id.tripDescription)!!.setText("Client lunch")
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
    fun uploadSendsACompleteBusinessTripWhichTheServerKeepsAndLeavesAPersonalTrip() {
        val trip = storeTrip("Client visit", 0)
        val personal = storeTrip("Gym", 0, Trip.Type.PERSONAL)
        SyncServiceStartHelperFactory.createInstance(app).syncTripList("", arrayListOf(trip.id, personal.id)) // the history's Upload
        runUploadJob(trip.id, personal.id)

        val serverId = TripStorageFactory.instance.findTripWithoutAssociations(trip.id).serverId
        val kept = StubServer.uploadedTrips()[serverId]!!
        assertTrue(kept.contains("\"id\":\"${trip.id}\"") && kept.contains("Client visit") && kept.contains("\"checkpoints\":[{"))
        assertNull(TripStorageFactory.instance.findTripWithoutAssociations(personal.id).serverId)
        assertFalse(StubServer.uploadedTrips().values.any { it.contains(personal.id) })
    }
}

/*
 * Tests the trip history, trip details, trip editing and upload against trips written straight
 * into TripStorageFactory's storage. Screens are built with Robolectric controllers that are kept
 * in screens, so that @After can take each one down. The history's Compose list is read by walking
 * the unmerged semantics of every visible Compose root, and taps go through semantics actions.
 * until polls a condition for a bounded time. The upload tests run the work the app enqueued
 * through SyncService's onHandleWork and then check what StubServer kept.
 */
package com.selredex.mobile.mileagetracker

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.core.app.JobIntentService
import androidx.test.core.app.ActivityScenario
import com.selredex.mobile.RunApp
import com.selredex.mobile.lib.mileagetracker.data.json.SyncServiceStartHelperFactory
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripStorageFactory
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Checkpoint
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.mileagetracker.MileageTrackerTestHost.app
import com.selredex.mobile.mileagetracker.MileageTrackerTestHost.login
import com.selredex.mobile.mileagetracker.activity.EditReceiptActivity
import com.selredex.mobile.mileagetracker.activity.TripDetailsActivity
import com.selredex.mobile.mileagetracker.fragments.ReceiptDetailFragment
import com.selredex.mobile.mileagetracker.edittrip.EditTripActivity
import com.selredex.mobile.mileagetracker.navbar.MileageTrackerBottomNavBarHelper
import com.selredex.mobile.mileagetracker.tracking.plugin.ui.TrackingActivity
import com.selredex.mobile.mileagetracker.util.TripIntentHelper
import com.selredex.mobile.mileagetracker.viewtriphistory.ViewTripHistoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer
import java.io.File
import java.time.Duration
import java.util.Date
import java.util.UUID

/**
 * The trip history opened from the tracker's bottom bar after a login, over trips already stored (its list read
 * from the screen's Compose semantics, the looper let run a bounded time); a trip's details and editing as the
 * history opens them, and the upload the history's Upload starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RunApp.WorkKeepingJobScheduler::class])
class TripHistoryTest {
    /**
     * Set only by openHistory; roots, texts, perform and until read its window, so they need
     * openHistory first.
     */
    private lateinit var history: ViewTripHistoryActivity
    private val screens = mutableListOf<ActivityController<*>>()

    /**
     * The kept work is cleared so runUploadJob, which asserts on all of it, sees only this test's
     * jobs.
     */
    @Before
    fun setUp() {
        MileageTrackerTestHost.setUp()
        MileageTrackerTestHost.restartComposeDispatcher()
        RunApp.WorkKeepingJobScheduler.work.clear()
    }

    /**
     * The start lies daysAgo × 86,400,000 ms back, and the Long literal keeps the product from
     * overflowing: 30 days gives 2,592,000,000, above Int's maximum. The end is 600,000 ms later,
     * matching 600 seconds. The trip is returned after it is saved.
     */
    private fun storeTrip(description: String, daysAgo: Int, type: Trip.Type = Trip.Type.BUSINESS) = Trip().apply {
        id = UUID.randomUUID().toString()
        this.type = type
        this.description = description
        startTime = Date(System.currentTimeMillis() - daysAgo * 86_400_000L)
        endTime = Date(startTime.time + 600_000)
        durationInSeconds = 600
        totalMeters = 5000f
        isComplete = true
        // Two checkpoints per trip, so a merge of two trips is expected to hold 2 + 2 = 4.
        repeat(2) { checkpoints.add(Checkpoint().setId(UUID.randomUUID().toString()).apply { time = startTime; latitude = 40.7; longitude = -74.0 }) }
        TripStorageFactory.instance.saveTrip(this)
    }

    /**
     * Lets the screen settle: the list's diff runs on a background thread, its rows compose in frames. A Compose
     * root lays out its views (here the list) when it draws, which Robolectric does not: it is laid out as a drawn
     * frame would.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    private fun until(condition: () -> Boolean) {
        // At most 100 rounds of 50 ms looper time and a 20 ms real sleep; the condition is checked
        // after each layout, and on time-out the error lists the texts on screen.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            roots().forEach { it.measureAndLayoutForTest() }
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out; on screen: ${texts()}")
    }

    /**
     * Depth-first, with the node itself first.
     */
    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** Each Compose root on screen: the history's own and its list's rows. */
    private fun roots(v: View = history.window.decorView): List<RootForTest> = if (v.visibility != View.VISIBLE) emptyList() else
        listOfNotNull(v as? RootForTest) + (if (v is ViewGroup) (0 until v.childCount).flatMap { roots(v.getChildAt(it)) } else emptyList())

    /**
     * The unmerged tree keeps each Text node separate, even inside a row that merges its children.
     */
    private fun nodes() = roots().flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }

    /**
     * A node's Text is a list of AnnotatedString; nodes without text add nothing.
     */
    private fun texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    /**
     * The first node showing the text is taken, and the search walks up its parents to the first
     * one holding the action, since a row's click usually sits above its text. A missing text
     * throws from first(), and a missing action fails at the !!.
     */
    private fun perform(text: String, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>> = SemanticsActions.OnClick) {
        var node: SemanticsNode? = nodes().first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
        while (node != null && action !in node.config) node = node.parent
        node!!.config[action].action!!()
    }

    /** Logs the user (MIA) in, opens the tracker from the login's route and taps its bar's Trips. */
    private fun openHistory(user: String = "mia", password: String = "secret4", pin: String = "5678") {
        // login gives the intent the tracker opens with.
        val route = login(user, password, pin)
        val tracker = Robolectric.buildActivity(TrackingActivity::class.java, route).setup().also { screens += it }.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tracker.findViewById<View>(MileageTrackerBottomNavBarHelper.TRIP_HISTORY_ITEM_ID)!!.performClick()
        // The bar's Trips must start ViewTripHistoryActivity, which is then built from that same
        // intent.
        val next = shadowOf(tracker).nextStartedActivity
        assertEquals(ViewTripHistoryActivity::class.java.name, next.component!!.className)
        history = Robolectric.buildActivity(ViewTripHistoryActivity::class.java, next).setup().also { screens += it }.get()
    }

    /** Closes the screens, and lets their Compose work end within the test. */
    @After
    fun closeScreens() {
        // Each kept screen goes through pause, stop and destroy in order, and the looper then runs
        // for a second so their Compose work ends within the test.
        screens.forEach { it.pause().stop().destroy() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun finishedBusinessTripsShowInTheBusinessTabAndThePeriodFilterNarrowsThem() {
        // Two business trips, from today and from 30 days ago, and one personal trip; only the
        // first two belong in the Business tab.
        storeTrip("Client visit", 0)
        storeTrip("Supplier visit", 30)
        storeTrip("Gym", 0, Trip.Type.PERSONAL)
        openHistory()
        until { texts().containsAll(listOf("Client visit", "Supplier visit")) }
        assertFalse("Gym" in texts())

        perform("Filter: Everything")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 4, 0) // Week
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick() // this week
        // A week back leaves out the trip from 30 days ago, and the label shows the new period.
        until { "Filter: Week" in texts() && "Supplier visit" !in texts() }
        assertTrue("Client visit" in texts())
    }

    @Test
    fun mergingTwoTripsLeavesOneWithBothCheckpointSets() {
        storeTrip("Morning leg", 1)
        storeTrip("Afternoon leg", 0)
        openHistory()
        until { texts().containsAll(listOf("Morning leg", "Afternoon leg")) }
        // A long click starts selection; the check boxes appearing show that the mode is on before
        // the second row is tapped.
        perform("Morning leg", SemanticsActions.OnLongClick)
        until { nodes().any { SemanticsProperties.ToggleableState in it.config } } // the rows' check boxes
        perform("Afternoon leg")
        shadowOf(history).clickMenuItem(R.id.merge)

        // Exactly one trip is left in storage after the merge.
        val merged = TripStorageFactory.instance.getAllTripsWithAssociations().single()
        assertEquals(4, merged.checkpoints.size)
        // The merged description joins the two in their order with ", ", and the old separate row
        // is gone.
        until { "Morning leg, Afternoon leg" in texts() && "Morning leg" !in texts() }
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
            // The edit intent is read from the details activity inside onActivity, because the
            // started intent belongs to that instance.
            edit = shadowOf(it).nextStartedActivity
        }
        ActivityScenario.launch<EditTripActivity>(edit).onActivity {
            it.findViewById<EditText>(R.id.tripDescription)!!.setText("Client lunch")
            shadowOf(it).clickMenuItem(R.id.save)
            assertTrue(it.isFinishing)
        }
        // The description is read back from storage, not from the screen.
        assertEquals("Client lunch", TripStorageFactory.instance.findTripWithoutAssociations(trip.id).description)
        assertNull(TripStorageFactory.instance.findTripWithoutAssociations(trip.id).startLocation) // the trip has none
    }

    @Test
    fun aReceiptAddedShowsInTheEditingsStripAndOpensFromIt() {
        val trip = storeTrip("Client visit", 0)
        val editing = Robolectric.buildActivity(EditTripActivity::class.java,
            TripIntentHelper.getIntentWithTripId(Intent(app, EditTripActivity::class.java), trip.id)).setup().also { screens += it }
        editing.get().findViewById<View>(R.id.addReceiptBtn)!!.performClick()
        val add = shadowOf(editing.get()).nextStartedActivity
        // Paused and stopped as the receipt screen comes on top of it.
        editing.pause().stop()
        val receiptController = Robolectric.buildActivity(EditReceiptActivity::class.java, add).setup()
        val receiptScreen = receiptController.get()
        receiptScreen.findViewById<View>(R.id.tapToExpand)!!.performClick() // no image yet: nothing to open
        assertNull(shadowOf(receiptScreen).nextStartedActivity)
        val details = receiptScreen.supportFragmentManager.findFragmentById(R.id.receiptDetailFragment) as ReceiptDetailFragment
        // A file uri counts as the picked image.
        details.onImageCaptured(Uri.fromFile(File("stubs/camera/document.png").absoluteFile)) // the user's pick in the image picker
        receiptScreen.findViewById<EditText>(R.id.receiptAmount)!!.setText("7.50")
        receiptScreen.findViewById<EditText>(R.id.receiptDescription)!!.setText("Taxi")
        receiptScreen.findViewById<View>(R.id.receiptPositiveActionButton)!!.performClick()
        assertTrue(receiptScreen.isFinishing)

        // Restarting and resuming brings the edit screen back as on return, and the strip is then
        // expected to show the one receipt.
        editing.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        val screen = editing.get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.receiptSliderLayout)!!.visibility)
        assertEquals("Receipts (1)", screen.findViewById<TextView>(R.id.receiptCounter)!!.text.toString())
        val description = screen.findViewById<TextView>(R.id.receiptCardViewDescription)!!
        assertEquals("Taxi", description.text.toString())
        generateSequence(description as View) { it.parent as? View }.first { it.isClickable }.performClick() // a finger on it
        val open = shadowOf(screen).nextStartedActivity
        assertEquals(EditReceiptActivity::class.java.name, open.component!!.className)
        val openedController = Robolectric.buildActivity(EditReceiptActivity::class.java, open).setup()
        val opened = openedController.get()
        // The amount comes back as the number 7.5, not as the typed "7.50".
        assertEquals("7.5", opened.findViewById<EditText>(R.id.receiptAmount)!!.text.toString())
        opened.findViewById<EditText>(R.id.receiptAmount)!!.setText("8")
        openedController.pause().stop().restart().resume() // the user looks at another app and comes back
        assertEquals("8", opened.findViewById<EditText>(R.id.receiptAmount)!!.text.toString())
    }

    /**
     * The host's part: JobScheduler hands the sync service the upload work the app enqueued (kept by RunApp's
     * JobScheduler; JobIntentService keeps the first test's JobScheduler for the JVM's life, a device has one).
     */
    private fun runUploadJob() {
        // The service class is named as a string and loaded with Class.forName.
        val syncService = "com.selredex.mobile.lib.mileagetracker.data.network.service.SyncService"
        // All kept work is taken at once and then cleared, so no job runs twice.
        val work = RunApp.WorkKeepingJobScheduler.work.values.flatten()
        RunApp.WorkKeepingJobScheduler.work.clear()
        // Every kept job has to be for SyncService.
        assertEquals(listOf(syncService), work.map { it.component!!.className }.distinct())
        val service = Robolectric.buildService(Class.forName(syncService).asSubclass(Service::class.java)).create().get()
        // onHandleWork is protected in JobIntentService, so it is called through reflection, on
        // the test thread, once for each job in order.
        val handle = JobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        work.forEach { handle.invoke(service, it) }
    }

    @Test
    fun uploadSendsACompleteBusinessTripWhichTheServerKeepsAndLeavesAPersonalTrip() {
        login("mia", "secret4", "5678")
        val trip = storeTrip("Client visit", 0)
        // a receipt whose picture is gone: its upload fails, so it stays with the trip
        trip.receipts.add(Receipt().setId(UUID.randomUUID().toString()).apply { receiptUri = "file:///gone.jpg" })
        // Saved again so the added receipt is stored with the trip.
        TripStorageFactory.instance.saveTrip(trip)
        val personal = storeTrip("Gym", 0, Trip.Type.PERSONAL)
        // Both trips are passed; only the business trip is expected on the server.
        SyncServiceStartHelperFactory.createInstance(app).syncTripList("", arrayListOf(trip.id, personal.id)) // the history's Upload
        runUploadJob()

        val serverId = TripStorageFactory.instance.findTripWithoutAssociations(trip.id).serverId
        // StubServer keeps each uploaded body under the server id the app stored for the trip.
        val kept = StubServer.uploadedTrips()[serverId]!!
        // The body must carry the trip's id, its description and a non-empty checkpoints array.
        assertTrue(kept.contains("\"id\":\"${trip.id}\"") && kept.contains("Client visit") && kept.contains("\"checkpoints\":[{"))
        // The personal trip gets no server id and appears in no uploaded body.
        assertNull(TripStorageFactory.instance.findTripWithoutAssociations(personal.id).serverId)
        assertFalse(StubServer.uploadedTrips().values.any { it.contains(personal.id) })
        assertEquals(1, TripStorageFactory.instance.findTripWithAssociations(trip.id).receipts.size)
    }

    @Test
    fun aUserWithTwoAccountsChoosesWhichOneTheUploadGoesTo() {
        val trip = storeTrip("Client visit", 0)
        // This user's login leads to a choice of two accounts at upload.
        openHistory("max", "secret5", "8642")
        until { "Client visit" in texts() }
        perform("Client visit", SemanticsActions.OnLongClick)
        until { nodes().any { SemanticsProperties.ToggleableState in it.config } }
        shadowOf(history).clickMenuItem(R.id.syncBarButton)
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(2, choice.listView.count)
        choice.listView.performItemClick(null, 1, 0) // Globex (GLOBEX - MAX)
        runUploadJob()

        val serverId = TripStorageFactory.instance.findTripWithoutAssociations(trip.id).serverId
        // The chosen account is recorded on the server against the trip's server id.
        assertEquals("GLOBEX:MAX", StubServer.tripAccounts()[serverId])
    }
}

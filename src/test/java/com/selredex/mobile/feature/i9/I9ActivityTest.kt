/*
 * Runs I9Activity under Robolectric from the intent I9ActivityFactory builds. setUp grants the
 * camera, builds the activity and answers every screen it starts for a result by building that
 * screen and feeding its result back, repeating until none is left. confirm walks the scan from
 * adding a page to saving. The tests then check the returned I9Result, the refusal of a wrong
 * expiry format, and the camera request after a recreation.
 */
package com.selredex.mobile.feature.i9

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.feature.i9.ui.PermissionCallback
import com.selredex.mobile.lib.navigation.data.factory.I9ActivityFactory
import com.selredex.mobile.lib.navigation.data.intent.AppIntent
import com.selredex.mobile.lib.ocr.i9.domain.model.CameraSettings
import com.selredex.mobile.lib.ocr.i9.domain.model.DocumentType
import com.selredex.mobile.lib.ocr.i9.domain.model.I9Data
import com.selredex.mobile.lib.ocr.i9.domain.model.I9Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The I-9 scan from its starter (I9ActivityFactory), with the camera app and cropper stand-ins as the device. */
@RunWith(RobolectricTestRunner::class)
class I9ActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var activity: I9Activity
    /**
     * Allows up to three pictures; the first document type, "A1", is the row confirm picks and the
     * first test expects.
     */
    private val i9Data = I9Data(
        CameraSettings(maxPictureCount = 3, orientation = "portrait"), "Passport", "List A",
        arrayListOf(DocumentType("A1", "U.S. Passport"), DocumentType("A2", "Permanent Resident Card")), "i9"
    )

    @Before
    fun setUp() {
        // Granted before the activity is built, so the scan goes straight to the camera; the
        // permission test denies it for its own screen.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // FileProvider keeps each authority's roots for the process; each test has its own files folder
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        activity = Robolectric.buildActivity(I9Activity::class.java, I9ActivityFactory.createIntent(AppIntent.I9(i9Data)))
            .setup().get()
        answerStartedScreens()
    }

    /** The host's part: runs each screen the app starts for a result (camera app, cropper) and hands back its result. */
    private fun answerStartedScreens() {
        // A screen's result can start the next one, for example the camera app and then the
        // cropper, so the queue is read again after each answer.
        while (true) {
            idle()
            // Reading the next started-for-result intent takes it off the queue; the loop stops at
            // null.
            val started = shadowOf(activity).nextStartedActivityForResult ?: return
            // An explicit component is used as is; otherwise, as for an image-capture intent, the
            // activity the package manager resolves is used, and the test fails if nothing
            // resolves.
            val cls = started.intent.component?.className
                ?: app.packageManager.resolveActivity(started.intent, 0)!!.activityInfo.name
            // The screen runs its whole setup on a copy of the intent, and whatever result it has
            // set by then is handed to the activity's onActivityResult under the matching request
            // code.
            val screen = Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity::class.java), Intent(started.intent)).setup().get()
            shadowOf(activity).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        }
    }

    private fun idle() {
        // Ten rounds of draining the main looper, with 30 ms real sleeps between them, give
        // background work time to post back; about 300 ms in all.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
    }

    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    private fun confirm(expiry: String) {
        view<View>(R.id.btnAddReceipt).performClick()
        answerStartedScreens()
        view<View>(R.id.btnKeepScanReceipt).performClick()
        idle()
        view<EditText>(R.id.edittextDocumentName).setText("My passport")
        view<View>(R.id.editTextDocumentType).performClick()
        idle()
        val list = view<RecyclerView>(R.id.recyclerViewDocumentTypes)
        // Under Robolectric the RecyclerView has no view holders until it is measured and laid
        // out.
        list.measure(0, 0); list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        view<EditText>(R.id.edittextExpirationDate).setText(expiry)
        view<View>(R.id.buttonSave).performClick()
        idle()
    }

    @Test
    fun twoPagesWithNameTypeAndExpiryReturnThatResult() {
        // setUp answered one scan and confirm adds another, so the result carries two images.
        confirm("12/31/2030")

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent.getParcelableExtra<I9Result>("i9Result")!!
        assertEquals(2, result.images.size)
        assertEquals(listOf("My passport", "A1", "12/31/2030"), listOf(result.documentName, result.documentType, result.docExpDate))
        assertFalse(result.error)
    }

    @Test
    fun anExpiryInAnotherFormatIsRefused() {
        // A yyyy-MM-dd date is refused: the field is emptied, a dialog shows and the activity
        // keeps running.
        confirm("2030-12-31")

        assertFalse(activity.isFinishing)
        assertEquals("", view<EditText>(R.id.edittextExpirationDate).text.toString())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun withoutTheCameraPermissionTheDialogsNextAsksForIt() {
        // Denied before this second activity is built; the one built in setUp stays as it was.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        val controller = Robolectric.buildActivity(I9Activity::class.java, I9ActivityFactory.createIntent(AppIntent.I9(i9Data))).setup()
        idle()
        controller.get().findViewById<View>(R.id.btnAddReceipt)!!.performClick()   // Add page: the camera dialog
        idle()
        // The recreated activity has new fragments and a restored dialog, so the check is that the
        // dialog's Next reaches the new scan fragment.
        controller.recreate()   // the device turns with the dialog up
        idle()
        val fresh = controller.get()
        // The scan is the first child fragment of the nav host.
        val scan = fresh.supportFragmentManager.findFragmentById(R.id.i9NavHostFragment)!!.childFragmentManager.fragments.first()
        (scan as PermissionCallback).onRequestPermissions()   // the permissions dialog's Next
        assertTrue(Manifest.permission.CAMERA in shadowOf(fresh).lastRequestedPermission.requestedPermissions)
    }
}

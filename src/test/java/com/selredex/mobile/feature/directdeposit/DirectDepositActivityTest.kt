/*
 * Drives the direct-deposit check scan. The activity is started for a US bank with a back camera
 * installed for the test, whose scene text is what the OCR reads from the check in view. The
 * frames pass through the analyzer, and the test then edits and confirms the routing number. A
 * separate test calls the OCR reader directly to check how US and Canadian MICR lines split into
 * fields.
 */
package com.selredex.mobile.feature.directdeposit

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.googlecode.tesseract.android.TessBaseAPI
import com.selredex.mobile.feature.directdeposit.domain.model.CheckResult
import com.selredex.mobile.feature.directdeposit.domain.ocr.BankCheckOcrV2
import kotlinx.coroutines.runBlocking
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
import stubs.camera.BackCamera
import stubs.camera.Scene

/** The check scan from its intent, the camera's frames through the analyzer; the OCR stand-in reads the MICR line "printed" on the check in view. */
@RunWith(RobolectricTestRunner::class)
class DirectDepositActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Nothing ever draws on the frame's pixels; what the reader returns comes from the scene text
     * set before each read.
     */
    private val frame: Bitmap = Bitmap.createBitmap(640, 300, Bitmap.Config.ARGB_8888)

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
    }

    private fun read(line: String, checkType: BankCheckOcrV2.CheckType): CheckResult {
        Scene.setText(line)
        return runBlocking { BankCheckOcrV2(TessBaseAPI()).performOcr(frame, checkType) }
    }

    /**
     * Ten rounds of draining the main looper with short sleeps, which lets background work post
     * its results back.
     */
    private fun idle() {
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30) }
    }

    @Test
    fun aScannedUsCheckIsEditedAndConfirmedIntoTheResultExtras() {
        BackCamera.install(app)
        Scene.setText("[011000015[ 0012345678@ 1001")
        val activity = Robolectric.buildActivity(
            DirectDepositActivity::class.java,
            Intent("com.selredex.mobile.feature.directdeposit").putExtra(DirectDepositViewModel.EXTRA_BANK_IDENTIFIER, "US")
        ).setup().get()
        // Idles for up to a hundred rounds, until the confirm button is shown.
        repeat(100) { if (activity.findViewById<View>(R.id.confirmButton)?.isShown != true) idle() }   // the camera's frames read

        activity.findViewById<View>(R.id.keyboardOpenButton)!!.performClick()
        idle()
        // 011000016 fails the routing check digit: 3·(0+0+0)+7·(1+0+1)+(1+0+6)=21 is not a
        // multiple of ten, while 021000021 gives 28+2=30.
        activity.findViewById<EditText>(R.id.us_routingNumberEditText)!!.setText("011000016")
        // Closing the keyboard is the step that validates the edited number.
        activity.findViewById<View>(R.id.keyboardCloseButton)!!.performClick()
        idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)   // a bad checksum is refused
        ShadowDialog.getLatestDialog().dismiss()
        activity.findViewById<EditText>(R.id.us_routingNumberEditText)!!.setText("021000021")
        activity.findViewById<View>(R.id.keyboardCloseButton)!!.performClick()
        idle()

        activity.findViewById<View>(R.id.confirmButton)!!.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val extras = shadowOf(activity).resultIntent
        // The edited routing number replaces the scanned one, while the scanned account number is
        // kept.
        assertEquals("021000021", extras.getStringExtra("routingNumber"))
        assertEquals("0012345678", extras.getStringExtra("accountNumber"))
    }

    @Test
    fun aPauseAndResumeKeepsOneRowOfCaptureDots() {
        BackCamera.install(app)
        // With empty scene text no frame is read, so the capture dots stay in place.
        Scene.setText("")
        val screen = Robolectric.buildActivity(
            DirectDepositActivity::class.java,
            Intent("com.selredex.mobile.feature.directdeposit").putExtra(DirectDepositViewModel.EXTRA_BANK_IDENTIFIER, "US")
        ).setup()
        idle()
        screen.pause().resume()
        idle()
        // After pause and resume there is still a single row of nine dots, not a second row added
        // on resume.
        assertEquals(9, screen.get().findViewById<ViewGroup>(R.id.routingProgressLayout)!!.childCount)
    }

    @Test
    fun micrLinesAreReadByTheirCountrysRules() {
        // 011000015 passes the check, since 7·(1+1)+(1+5)=20, while the same line ending in 16
        // gives an Error.
        assertEquals(CheckResult.UsCheckResult("011000015", "0012345678"), read("[011000015[ 0012345678@ 1001", BankCheckOcrV2.CheckType.USBank))
        assertTrue(read("[011000016[ 0012345678@ 1001", BankCheckOcrV2.CheckType.USBank) is CheckResult.Error)
        // On a Canadian line the dash splits the transit and institution numbers, and the dash
        // inside the account number is dropped.
        assertEquals(
            CheckResult.CanadianCheckResult("12345", "678", "1234567"),
            read("[12345-678[ 123-4567@", BankCheckOcrV2.CheckType.CanadianBank)
        )
        // A longer run before the last transit symbol is not the account number.
        assertEquals(CheckResult.UsCheckResult("011000015", "0012345678"), read("12345678901@[011000015[0012345678@1001", BankCheckOcrV2.CheckType.USBank))
        // A doubled dash leaves no readable fields, so the result is empty.
        assertFalse(read("[12345--678[1234567@", BankCheckOcrV2.CheckType.CanadianBank).isNotEmpty())
    }
}

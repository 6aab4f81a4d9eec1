/*
 * Runs a receipt image through the OCR view model and checks it against the stub server's receipt
 * parsing. The session base URL is pointed at the stub server, and the text that the stubbed
 * camera scene yields for recognition is set. The factory starts the work by itself. The test
 * polls receipts, idling the main looper so that posted results land, and checks the parsed total
 * and merchant that come back with the image.
 */
package com.selredex.mobile.ocr

import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.ocr.domain.model.ReceiptImage
import com.selredex.mobile.ocr.ui.ocr.OcrViewModelFactory
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.camera.Scene
import stubs.server.StubServer

/** A scanned receipt through OCR and the site's receipt parsing (the stub server), from the view model's factory. */
@RunWith(RobolectricTestRunner::class)
class OcrViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun aReceiptImageComesBackWithTheServersParsedAmount() {
        SessionBaseUrlStorage.getInstance().storeBaseUrl(StubServer.start())
        Scene.setText("CORNER CAFE\nCoffee 3.50\nSUBTOTAL 11.20\nTOTAL 12.34\nThank you")
        val image = Uri.fromFile(File("stubs/camera/document.png").absoluteFile).toString()

        val viewModel = OcrViewModelFactory.createInstance(arrayListOf(ReceiptImage(image)), app)
        // Polls for at most 100 rounds with 50 ms of real sleep each; if receipts is still null
        // afterwards, the assertion fails on null.
        for (i in 0 until 100) {
            if (viewModel.receipts.value != null) break
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50)
        }

        assertEquals(listOf(ReceiptImage(image, "12.34", "CORNER CAFE")), viewModel.receipts.value)
    }
}

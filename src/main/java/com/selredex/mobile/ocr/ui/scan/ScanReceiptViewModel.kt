/*
 * Runs the scan as a chain of route states for ScanReceiptActivity, each step's callback posting
 * the next. The file made in startCameraImagePicker is kept in imageFile until the camera returns,
 * and handleCroppedImage compresses off the main thread before OCR. finishScanning or cancel ends
 * the chain with the result for the caller.
 */
package com.selredex.mobile.ocr.ui.scan

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.util.ImageFileUtil
import com.selredex.mobile.lib.util.SingleLiveEvent
import com.selredex.mobile.feature.i9.domain.util.ReceiptImageCompressor
import com.selredex.mobile.ocr.domain.model.ReceiptImage
import com.selredex.mobile.ocr.ui.scan.state.RouteToCameraImagePicker
import com.selredex.mobile.ocr.ui.scan.state.RouteToCropping
import com.selredex.mobile.ocr.ui.scan.state.RouteToOcr
import com.selredex.mobile.ocr.ui.scan.state.RouteToWeb
import com.selredex.mobile.ocr.ui.scan.state.ScanReceiptRouteState
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The receipt scanner's steps: a picture from the camera into a new file, its crop, the cropped
 * image compressed, then the OCR of the receipt; the read receipts go back to the page that opened
 * the scanner ([EXTRA_RECEIPT_IMAGES]). A cancelled camera or crop goes back with RESULT_CANCELED.
 */
class ScanReceiptViewModel(
    private val compressor: ReceiptImageCompressor,
    private val imageFileUtil: ImageFileUtil
) : ViewModel() {
    private val logger = getLogger(this)

    private val _routeState = SingleLiveEvent<ScanReceiptRouteState>()
    internal val routeState: LiveData<ScanReceiptRouteState> get() = _routeState

    /**
     * Set by startCameraImagePicker and read when the camera returns; null if the file could not
     * be created.
     */
    private var imageFile: File? = null

    fun startCameraImagePicker() {
        // A failed file creation is logged and routed with a null file, which the activity turns
        // into a cancel.
        imageFile = try {
            imageFileUtil.createImageFile(FILE_PREFIX, DIRECTORY)
        } catch (e: IOException) {
            logger.atInternalAndExternalAudit().log(ErrorLogEvent.DocumentScanner.documentScannerException(e))
            null
        }
        _routeState.value = RouteToCameraImagePicker(imageFile)
    }

    fun handleCameraResultSuccess() {
        // Without a file, the cropper is routed a null URI.
        _routeState.value = RouteToCropping(imageFile?.let { Uri.fromFile(it) })
    }

    fun handleCroppedImage(croppedImageUri: Uri) {
        viewModelScope.launch {
            // Compression runs on the IO dispatcher; the route is then posted back on the main
            // thread, where viewModelScope runs.
            val imageUri = withContext(Dispatchers.IO) {
                compressor.compressImage(croppedImageUri, COMPRESSION_QUALITY, Bitmap.CompressFormat.JPEG)
            }
            // A scan yields one receipt, still without an amount or description.
            _routeState.value = RouteToOcr(arrayListOf(ReceiptImage(imageUri)))
        }
    }

    /** The receipts as OCR read them: back to the page; the camera's pictures are deleted. */
    fun finishScanning(receipts: List<ReceiptImage>) {
        imageFileUtil.deleteAllImages(DIRECTORY)
        // The receipts are copied into an ArrayList because the Intent extra needs one.
        _routeState.value = RouteToWeb(RESULT_OK, Intent().putParcelableArrayListExtra(EXTRA_RECEIPT_IMAGES, ArrayList(receipts)))
    }

    fun cancel() {
        // No data is attached, so the caller gets only RESULT_CANCELED.
        _routeState.value = RouteToWeb(RESULT_CANCELED)
    }

    companion object {
        /**
         * The key the caller reads the receipts from.
         */
        const val EXTRA_RECEIPT_IMAGES = "receiptImages"
        private const val FILE_PREFIX = "RECEIPT_SCAN_"
        private const val DIRECTORY = "receipt"
        /**
         * JPEG quality on the 0 to 100 scale.
         */
        private const val COMPRESSION_QUALITY = 80
    }
}

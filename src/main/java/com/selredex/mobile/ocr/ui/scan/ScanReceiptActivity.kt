/*
 * Drives the receipt scan by observing the view model's route state and turning each route into an
 * action: it launches the camera app to write into a FileProvider uri, starts the cropper, builds
 * an OCR view model over the cropped images, or sets a result and finishes. Camera results arrive
 * through the result launcher and cropper results through onActivityResult. Each one reports
 * success or cancel to the view model, which then emits the next route.
 */
package com.selredex.mobile.ocr.ui.scan

import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import com.selredex.mobile.lib.view.viewmodel.ViewModelFactory
import com.selredex.mobile.ocr.ui.ocr.OcrViewModel
import com.selredex.mobile.ocr.ui.ocr.OcrViewModelFactory
import com.selredex.mobile.ocr.ui.scan.state.RouteToCameraImagePicker
import com.selredex.mobile.ocr.ui.scan.state.RouteToCropping
import com.selredex.mobile.ocr.ui.scan.state.RouteToOcr
import com.selredex.mobile.ocr.ui.scan.state.RouteToWeb
import com.selredex.mobile.ocr.ui.scan.state.ScanReceiptRouteState
import com.theartofdev.edmodo.cropper.CropImage

/**
 * The receipt scanner the portal's page opens (web.ui.WebActivity.openReceiptScanner): it takes
 * each step [ScanReceiptViewModel] routes to (the camera app, the cropper, the OCR of the receipt)
 * and hands the result back to the portal.
 */
class ScanReceiptActivity : AppCompatActivity() {

    /**
     * Built once by its factory with the application context and kept by the by-viewModels
     * delegate, so a recreated screen reads the same route state.
     */
    private val viewModel: ScanReceiptViewModel by viewModels { ScanReceiptViewModelFactory(applicationContext) }

    /**
     * Registered as a field so it exists before the activity starts, as the result API requires;
     * any code other than RESULT_OK, such as the user backing out, cancels the scan.
     */
    private val camera = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) viewModel.handleCameraResultSuccess() else viewModel.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routes are delivered only while this screen's lifecycle is at least started.
        viewModel.routeState.observe(this, ::route)
        // A recreated screen follows the OCR still under way: its route was handed out only once.
        if (savedInstanceState == null) viewModel.startCameraImagePicker()
        else (viewModel.routeState.value as? RouteToOcr)?.let(::route)
    }

    private fun route(state: ScanReceiptRouteState) {
        // A RouteToOcr gets the OcrViewModel kept for this activity, and the factory runs only
        // when none exists yet; its receipts go to finishScanning, which leads to RouteToWeb.
        when (state) {
            is RouteToCameraImagePicker -> state.imageFile?.let { file ->
                val imageUri = FileProvider.getUriForFile(this, "$packageName.provider", file)
                // With EXTRA_OUTPUT the camera app writes the picture into the file's uri, so only
                // the result code is read on return. A null imageFile cancels instead of
                // launching.
                camera.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, imageUri))
            } ?: viewModel.cancel()
            is RouteToCropping -> CropImage.activity(state.imageUri).start(this)
            is RouteToOcr -> ViewModelProvider(this, ViewModelFactory { OcrViewModelFactory.createInstance(state.receiptImages, applicationContext) })
                .get(OcrViewModel::class.java).receipts.observe(this, viewModel::finishScanning)
            is RouteToWeb -> {
                // The route's code and data become this screen's result for whoever started it.
                setResult(state.resultCode, state.data)
                finish()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the cropper's own request code is handled here, because the cropper reports back
        // through this older callback and not through a registered launcher.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // A non-OK result, or a result with no uri, cancels; otherwise the cropped image's uri
            // goes to the view model.
            CropImage.getActivityResult(data)?.uri?.takeIf { resultCode == RESULT_OK }
                ?.let(viewModel::handleCroppedImage) ?: viewModel.cancel()
        }
    }
}

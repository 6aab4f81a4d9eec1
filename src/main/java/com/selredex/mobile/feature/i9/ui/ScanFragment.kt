package com.selredex.mobile.feature.i9.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.viewpager2.widget.ViewPager2
import com.selredex.mobile.feature.i9.I9ViewModel
import com.selredex.mobile.feature.i9.R
import com.selredex.mobile.feature.i9.databinding.FragmentScanBinding
import com.selredex.mobile.feature.i9.domain.error.CameraPermissionError
import com.selredex.mobile.feature.i9.domain.model.state.DocumentState
import com.selredex.mobile.feature.i9.domain.model.state.NavState
import com.selredex.mobile.feature.i9.ui.adapter.CapturedDocumentAdapter
import com.selredex.mobile.lib.appinfo.resourceprovider.resourceProvider
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.logger
import com.selredex.mobile.lib.permissions.domain.CameraAndStoragePermissionHelper
import com.selredex.mobile.lib.view.viewbinding.viewBinding
import com.theartofdev.edmodo.cropper.CropImage
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Class that displays all captured documents along with some document
 * interactions, such as edit, delete and keep documents
 */
@AndroidEntryPoint(Fragment::class)
class ScanFragment : Hilt_ScanFragment(R.layout.fragment_scan), PermissionCallback {

    /**
     * Scoped to the activity, so every fragment in this flow shares the same state.
     */
    private val viewModel: I9ViewModel by activityViewModels()

    @Inject
    lateinit var adapter: CapturedDocumentAdapter

    @Inject
    lateinit var cameraAndStoragePermissionHelper: CameraAndStoragePermissionHelper

    /**
     * The binding is valid only while the fragment's view exists.
     */
    private val binding by viewBinding(FragmentScanBinding::bind)

    private lateinit var navController: NavController

    /**
     * The dialog reports the user's choice back through this fragment's PermissionCallback
     * methods.
     */
    private val permissionsDialog = PermissionsDialogFragment(this)

    /**
     * Requests camera permissions, set the visibility of the app background based on the result
     */
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grantResults ->
            if (grantResults.isEmpty() || grantResults.containsValue(false)) {
                // end the activity if permission not granted
                requireActivity().finish()
            } else {
                // show activity contents if permission granted
                toggleBackgroundVisibility(View.VISIBLE)
            }
        }

    /**
     * Launches image result and handles the request to a [ViewModel]
     */
    private val requestImageCaptureLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK and RESULT_CANCELED reach the view model. Any other result code
                // is ignored.
                viewModel.handleCameraResultSuccess()
            } else if (result.resultCode == Activity.RESULT_CANCELED) {
                viewModel.handleCameraRequestCancelled()
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be set before the observers start, because a confirmation event navigates with it.
        navController = Navigation.findNavController(view)
        // Observers are registered before the adapter is attached. Updates go to the injected
        // adapter, which already exists.
        setObservers()
        setupView()
    }

    /**
     * Inflate views with document data
     */
    private fun setupView() {
        initializeViewPager()
        setupButtons()
    }

    /**
     * Setup document option buttons and set listeners for all of them
     */
    private fun setupButtons() {
        binding.btnAddReceipt.setOnClickListener {
            viewModel.addDocument()
        }

        binding.btnEditReceipt.setOnClickListener {
            // The page shown in the pager decides which document is edited. Its index goes to the
            // view model unchanged.
            viewModel.editDocument(binding.viewPagerScan.currentItem)
        }

        binding.btnDeleteReceipt.setOnClickListener {
            // Deletes the document on the current page. The view model then sends a new list and
            // position through documentState.
            viewModel.deleteDocument(binding.viewPagerScan.currentItem)
        }

        binding.btnKeepScanReceipt.setOnClickListener {
            viewModel.gotoI9Confirmation()
        }
    }

    /**
     * Setup the view pager to show all the captured documents.
     */
    private fun initializeViewPager() {
        binding.viewPagerScan.adapter = adapter
        // The adapter turns pager swiping off or on, so multi-finger touches on an image are not
        // taken as page swipes.
        adapter.multiFingerTouch = { isEnable ->
            binding.viewPagerScan.isUserInputEnabled = isEnable
        }

        binding.viewPagerScan.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // make sure there is at least one photo available before setting the text
                // otherwise it looks like a bug if it says 0 of 0
                if (adapter.itemCount > 0) {
                    // Worked example: position 0 with 3 items shows 1 of 3.
                    val index = position + 1 // must set one-based index
                    val maxIndex = adapter.itemCount
                    updateCountLabel(index, maxIndex)
                }
            }
        })
    }

    /**
     * Toggle visibility of the view pager along with the options,
     * based on the permission request result.
     *
     * @param visibility set new visibility state for the view pager and the options views
     */
    private fun toggleBackgroundVisibility(visibility: Int) {
        // The pager and its option card are always shown or hidden together.
        binding.viewPagerScan.visibility = visibility
        binding.receiptViewPagerOptionsCardView.visibility = visibility
    }

    /**
     * Process permission requests
     */
    private fun requestPermission() {
        if (cameraAndStoragePermissionHelper.requiresCameraAndStoragePermissions()) {
            // make background invisible until permission is granted
            toggleBackgroundVisibility(View.INVISIBLE)
            // The answer arrives in requestPermissionLauncher. An empty result or any denied
            // permission finishes the activity, so the background stays hidden only until then.
            requestPermissionLauncher.launch(cameraAndStoragePermissionHelper.cameraAndStoragePermissions)
        }
    }

    /**
     * Listen for navigation and document events that occur in the view model.
     */
    private fun setObservers() {
        /**
         * Event response handler. Routes events to the respective event handler.
         */
        lifecycleScope.launchWhenCreated {
            // The activity is the lifecycle owner here, so navigation events are delivered
            // whenever the activity is active, not only while this fragment's view exists.
            viewModel.navState.observe(requireActivity()) { viewData ->
                when (viewData) {
                    is NavState.RouteToCropping -> {
                        routeToCropping(viewData)
                    }

                    is NavState.OpenCameraImagePicker -> {
                        routeToCamera(viewData)
                    }

                    is NavState.RouteToConfirmation ->{
                        routeToConfirmation()
                    }

                    is NavState.RouteToWeb-> {
                        routeToWeb(viewData)
                    }
                }
            }
        }

        lifecycleScope.launchWhenCreated {
            // The view is the owner here, so document updates stop with the view that shows them.
            viewModel.documentState.observe(viewLifecycleOwner) { viewData ->
                when (viewData) {
                    is DocumentState.DocumentImageUpdateState ->{
                        updateDocument(viewData)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Clean up the scanned data on success, then pass the result back
     * to the calling activity and finish it
     *
     * @param routeToWeb Information about the result code and the result data from the viewModel
     */
    private fun routeToWeb(routeToWeb: NavState.RouteToWeb) {
        // Scanned data is cleared only on RESULT_OK. Other result codes keep the view model data
        // but still return the result and finish.
        if (routeToWeb.resultCode == Activity.RESULT_OK) viewModel.cleanup()

        val intent = Intent().apply {
            putExtra("i9Result", routeToWeb.data)
        }
        // If the fragment is detached, activity is null: no result is set and nothing is finished.
        activity?.run {
            setResult(routeToWeb.resultCode, intent)
            finish()
        }
    }

    /**
     * Navigate from the scan document fragment to i9 confirmation one
     */
    private fun routeToConfirmation() {
        navController.navigate(R.id.action_scanFragment_to_i9ConfirmationFragment)
    }

    private fun routeToCamera(routeToCamera: NavState.OpenCameraImagePicker) {
        // This is a good local check to not be immediately denied the camera.
        if (!cameraAndStoragePermissionHelper.requiresCameraAndStoragePermissions()) {
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // location the camera app writes the captured image to
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, routeToCamera.imageUri)
            // The camera app writes the image to the given URI. Only the result code comes back to
            // requestImageCaptureLauncher.
            requestImageCaptureLauncher.launch(takePictureIntent)
        } else {
            // Failed camera launches are logged to both internal and external audit before the
            // settings dialog is shown.
            logger.atInternalAndExternalAudit()
                .log(
                    ErrorLogEvent.DocumentScanner.cameraPermissionError(
                        CameraPermissionError(
                            "Do not have a camera permission",
                            java.lang.Exception()
                        )
                    )
                )
            // make background invisible until permission is granted
            toggleBackgroundVisibility(View.INVISIBLE)
            // show dialog to post user to permissions settings
            permissionsDialog.show(parentFragmentManager, "AlertDialog")
        }
    }

    /**
     * Display a new list of documents and navigate to a document at a specific index
     */
    private fun updateDocument(updateData: DocumentState.DocumentImageUpdateState) {
        // The list is replaced first so that itemCount below counts the new images.
        adapter.updateImageList(updateData.documentImages)

        // hide add button if max number of docs has been added
        viewModel.i9Data?.cameraSettings?.let { cameraSettings ->
            if (adapter.itemCount >= cameraSettings.maxPictureCount) {
                // Reaching the limit hides the button. With 5 items and a maxPictureCount of 5 it
                // is gone. If cameraSettings is null, visibility is left unchanged.
                binding.btnAddReceipt.visibility = View.GONE
            } else {
                binding.btnAddReceipt.visibility = View.VISIBLE
            }
        }

        // The view model bounds-checks the position before paging. The label is one-based:
        // updatePosition 2 with 4 items shows 3 of 4.
        if (viewModel.indexInRange(updateData.updatePosition)) {
            // move to the page
            binding.viewPagerScan.setCurrentItem(updateData.updatePosition, true)

            // update count label since come here after add or edit
            updateCountLabel(updateData.updatePosition + 1, adapter.itemCount)
        }

    }

    /**
     * Update count label showing current document
     *
     * @param index index of the document
     * @param maxTotal total number of document in the list
     */
    private fun updateCountLabel(index: Int, maxTotal: Int) {
        binding.pagesCountLabel.text =
            resourceProvider.getString(
                R.string.ocr_i9_scan_page_count,
                index, maxTotal
            )
    }

    /**
     * Cropping function to activate cropping library
     *
     * @param imageToCrop Uri to a main document image
     */
    private fun routeToCropping(imageToCrop: NavState.RouteToCropping) {
        // The crop screen is started from the activity, so its result goes to the activity, not to
        // this fragment.
        CropImage.activity(imageToCrop.imageUri)
            .start(requireActivity())
    }

    override fun onDismissPermission() {
        // Dismiss the dialog and restore original configuration
        permissionsDialog.dismiss()
        // Restores the views hidden when the settings dialog was shown from routeToCamera.
        toggleBackgroundVisibility(View.VISIBLE)
    }

    override fun onRequestPermissions() {
        if (permissionsDialog.isAdded) permissionsDialog.dismiss()
        requestPermission()
    }
}

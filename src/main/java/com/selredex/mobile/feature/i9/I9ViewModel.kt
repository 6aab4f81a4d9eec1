/*
 * Runs a flow that captures, crops and reviews document images, keeping the image list in the
 * image-edit use case and showing it through documentState. Navigation requests go out on
 * navState, and failures go to errorState. On creation it restores the last saved images, or asks
 * to open the camera if none can be restored. A camera capture is recorded against imageUri and
 * then sent to cropping. The cropped result returns through handleCroppedImageResultSuccess, which
 * posts the updated list on the main thread. Deleting the only image, or calling scanAgain, clears
 * everything and opens the camera again.
 */
package com.selredex.mobile.feature.i9

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selredex.mobile.feature.i9.domain.error.BlankImageCreationException
import com.selredex.mobile.feature.i9.domain.model.state.DocumentState
import com.selredex.mobile.feature.i9.domain.model.state.ErrorState
import com.selredex.mobile.feature.i9.domain.model.state.NavState
import com.selredex.mobile.feature.i9.domain.usecase.CameraImagePickerUseCase
import com.selredex.mobile.feature.i9.domain.usecase.ImageEditUseCase
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.arch.result.ResultResponse
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.ocr.i9.domain.model.DocumentType
import com.selredex.mobile.lib.ocr.i9.domain.model.I9Data
import com.selredex.mobile.lib.ocr.i9.domain.model.I9Result
import com.selredex.mobile.lib.util.SingleLiveEvent
import com.theartofdev.edmodo.cropper.CropImage
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

@ResourceProviderContext(ResourceProviderModule.ACCOUNT_SPECIFIC)
@HiltViewModel
class I9ViewModel @Inject constructor(
    private val cameraImagePickerUseCase: CameraImagePickerUseCase,
    private val imageEditUseCase: ImageEditUseCase
) : ViewModel() {
    /**
     * Navigation requests are written here and exposed read-only through navState; it is created
     * lazily on first access.
     */
    private val _navState: SingleLiveEvent<NavState> by lazy { SingleLiveEvent() }

    private val _documentState = MutableLiveData<DocumentState>(DocumentState.Empty)
    val documentState: LiveData<DocumentState> = _documentState

    /**
     * Errors are kept in a StateFlow that starts at Empty; a StateFlow does not re-emit a value
     * equal to the current one.
     */
    private val _errorState = MutableStateFlow<ErrorState>(ErrorState.Empty)
    val errorState: StateFlow<ErrorState> = _errorState

    val navState: LiveData<NavState>
        get() = _navState

    internal var selectedDocumentType = DocumentType()
    internal var i9Data: I9Data? = null
    /**
     * Holds either the new camera target made in startCameraImagePicker or, after editDocument,
     * the original image being cropped again; startCropping passes whatever it holds at that
     * moment.
     */
    var imageUri: Uri? = null

    private val logger: Logger = getLogger(this)

    init {
        // In the Error branch, documentState has only its initial Empty value at this point, so a
        // failed restore always opens the camera.
        when (val result = imageEditUseCase.initLastImage()) {
            is ResultResponse.Success -> {
                _documentState.value = DocumentState.DocumentImageUpdateState(
                    result.value.documentImages, result.value.updatePosition
                )
            }
            is ResultResponse.Error -> if (_documentState.value == DocumentState.Empty) startCameraImagePicker()
        }
    }

    private fun startCameraImagePicker() {
        // If no URI can be created, nothing is sent to navigation; a BlankImageCreationException
        // is logged and posted to errorState instead.
        imageUri = cameraImagePickerUseCase.createImageUri()
        imageUri?.let { uri ->
            _navState.value = NavState.OpenCameraImagePicker(uri)
        } ?: handleUnexpectedError(
            BlankImageCreationException(
                "Failed to create a blank image",
                IOException()
            )
        )
    }

    fun handleCameraResultSuccess() {
        // on camera success, record the captured image's uri before cropping
        imageEditUseCase.documentImage.originalImageUri = imageUri.toString()
        startCropping()
    }

    private fun startCropping() {
        _navState.value = NavState.RouteToCropping(imageUri)
    }

    fun handleCameraRequestCancelled() {
        // if no documents have been captured yet, leave the scanner
        val documentList = imageEditUseCase.documentImages
        // When images already exist, cancelling the camera leaves the current list and screen
        // unchanged.
        if (documentList.isNullOrEmpty()) {
            _navState.value = NavState.RouteToWeb(RESULT_CANCELED)
        }
    }

    suspend fun handleCroppedImageResultSuccess(data: Intent?) {
        try {
            // A missing crop URI throws a NullPointerException here, which the catch below sends
            // to handleUnexpectedError.
            val uri = CropImage.getActivityResult(data).uri!!
            when (val result = imageEditUseCase.handleCroppedImageResultSuccess(uri)) {
                is ResultResponse.Success -> {
                    // This suspend function may resume off the main thread, and LiveData.setValue
                    // must run on the main thread, so both updates switch to Main first.
                    withContext(Dispatchers.Main) {
                        _documentState.value = DocumentState.DocumentImageUpdateState(
                            result.value.documentImages, result.value.updatePosition
                        )
                    }
                }
                is ResultResponse.Error -> {
                    withContext(Dispatchers.Main) {
                        _documentState.value = DocumentState.UnexpectedErrorState(result.error.exception)
                    }
                }
            }
        } catch (e: Exception) {
            handleUnexpectedError(e)
        }
    }

    fun addDocument() {
        // The current document is reset before the camera opens, so the next capture starts a new
        // image instead of overwriting one.
        imageEditUseCase.resetDocument()
        startCameraImagePicker()
    }

    fun gotoI9Confirmation() {
        _navState.value = NavState.RouteToConfirmation(imageEditUseCase.documentImages)
    }

    fun indexInRange(index: Int): Boolean {
        // For example, with 3 images the indexes 0, 1 and 2 return true, while 3 and -1 return
        // false.
        return index < imageEditUseCase.documentImages.size && index >= 0
    }

    fun deleteDocument(deleteIndex: Int) {
        // Deleting the last remaining image restarts scanning instead of leaving an empty list.
        if (imageEditUseCase.documentImages.size == 1) {
            scanAgain()
        } else {
            try {
                // An out-of-range index throws here and goes to errorState without logging. If it
                // succeeds, deleting index 1 of 3 leaves 2 images and reports position 1.
                imageEditUseCase.documentImages.removeAt(deleteIndex)
                _documentState.value =
                    DocumentState.DocumentImageUpdateState(
                        imageEditUseCase.documentImages, deleteIndex
                    )
            } catch (e: Exception) {
                _errorState.value = ErrorState.UnexpectedErrorState(e)
            }
        }
    }

    fun editDocument(editIndex: Int) {
        try {
            // The edit index is set before the URI is read, so a bad index fails on the next line
            // after the index has already been stored.
            imageEditUseCase.editDocumentIndex = editIndex
            imageUri =
                Uri.parse(imageEditUseCase.documentImages[editIndex].originalImageUri)
            startCropping()
        } catch (e: Exception) {
            _errorState.value = ErrorState.UnexpectedErrorState(e)
        }
    }

    fun scanAgain() {
        // Both the in-memory list and the saved state are cleared before a new capture begins.
        imageEditUseCase.documentImages.clear()
        imageEditUseCase.clearSharedPreference()
        startCameraImagePicker()
    }

    fun getDocumentImageUris(): List<String> {
        return imageEditUseCase.documentImages.map { it.croppedImageUri.toString() }
    }

    fun finishI9Scanning(i9Result: I9Result?) {
        _navState.value = NavState.RouteToWeb(RESULT_OK, i9Result)
    }

    fun handleCropRequestCancelled() {
        // Cancelling a crop while editing only leaves edit mode; in any other case the camera
        // opens again for a new capture.
        if (imageEditUseCase.isEditing()) {
            imageEditUseCase.finishEditingMode()
        } else {
            startCameraImagePicker()
        }
    }

    fun handleUnexpectedError(e: Exception) {
        // The error goes to crash reporting and to the audit log before it is posted for the UI.
        logger.atCrashReport().log(e)
        logger.atInternalAndExternalAudit().log(ErrorLogEvent.DocumentScanner.documentScannerException(e))
        _errorState.value = ErrorState.UnexpectedErrorState(e)
    }

    /** Clears the saved state and deletes all captured images */
    fun cleanup() {
        imageEditUseCase.clearSharedPreference()
        cameraImagePickerUseCase.deleteAllImages()
    }
}

/*
 * Drives the check scanning camera screen. It starts the camera through CameraFacade and publishes
 * either the preview or a failure in cameraLiveData. Capture progress, the scanned result and a
 * timeout flag are tracked in checkResultLiveData. While analysing, the facade calls back into
 * showCapturingImage, and results are stored through updateCheckResult. Pausing, restarting and
 * navigating all run in viewModelScope and reset one LiveData before touching the camera, and the
 * camera is shut down when the ViewModel is cleared.
 */
package com.selredex.mobile.feature.directdeposit.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selredex.mobile.feature.directdeposit.domain.CameraFacade
import com.selredex.mobile.feature.directdeposit.domain.model.CameraSetupModel
import com.selredex.mobile.feature.directdeposit.domain.model.CheckResult
import com.selredex.mobile.feature.directdeposit.domain.model.ScanningStatus
import com.selredex.mobile.feature.directdeposit.domain.ocr.BankCheckOcrV2
import com.selredex.mobile.feature.directdeposit.domain.usecase.CameraAspectRatio
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.launch

@ResourceProviderContext(module = ResourceProviderModule.ACCOUNT_SPECIFIC)
@HiltViewModel
class CheckScanViewModel @Inject constructor(
    private val camera: CameraFacade,
    private val cameraAspectRatio: CameraAspectRatio
) : ViewModel() {

    val logger: Logger = getLogger()
    /**
     * Starts as a default Camera status. It is replaced with one holding the preview when
     * cameraReady succeeds, or with a null preview and a second argument of true when setup
     * throws.
     */
    val cameraLiveData = MutableLiveData(ScanningStatus.Camera())
    /**
     * Starts as a default Check status and is reset to one on every startCamera. It is written
     * both with value, which is main thread only, and with postValue, which works from any thread.
     */
    val checkResultLiveData = MutableLiveData(ScanningStatus.Check())

    override fun onCleared() {
        super.onCleared()
        // Releasing the camera here shuts it down even if the screen never calls shutdown itself.
        shutdown()
    }

    fun shutdown() {
        camera.shutdown()
    }

    /**
     * Passes the setup model, the lifecycle owner, the capture callback, the result callback,
     * viewModelScope and the check type to camera.ready. Any exception during setup is logged to
     * both audit and crash reporting and becomes an error camera status instead of propagating.
     */
    fun cameraReady(
        cameraSetupModel: CameraSetupModel,
        lifecycleOwner: LifecycleOwner,
        checkType: BankCheckOcrV2.CheckType,
        onAnalysisSuccess: (CheckResult) -> Unit
    ) {
        try {
            val preview = camera.ready(
                cameraSetupModel, lifecycleOwner, ::showCapturingImage,
                onAnalysisSuccess, viewModelScope, checkType
            )
            cameraLiveData.value = ScanningStatus.Camera(preview.preview)
            // Runs after the preview is published, so a result that is already present pauses the
            // newly bound camera right away.
            pauseCameraIfAlreadyScanned()
        } catch (e: Exception) {
            logger.atInternalAndExternalAudit()
                .log(ErrorLogEvent.DirectDeposit.cameraError(e, "Error starting camera"))
            logger.atCrashReport().error(e.toString())
            cameraLiveData.value = ScanningStatus.Camera(null, true)
        }
    }

    fun updateCheckResult(checkResult: CheckResult) {
        // postValue makes this safe to call off the main thread. The new status carries only the
        // result, and its other fields take their defaults.
        checkResultLiveData.postValue(ScanningStatus.Check(checkResult))
    }

    /**
     * Handed to the facade as the capture callback. It sets isCapturing only while no capture is
     * running and no non-empty result exists, so calls made after that flag becomes visible change
     * nothing.
     */
    private fun showCapturingImage() {
        // Throws IllegalStateException if the LiveData holds null, although it is created with a
        // non-null value.
        val checkState = checkNotNull(checkResultLiveData.value)
        if (checkState.capturingHasNotStarted()) {
            checkResultLiveData.postValue(checkState.copy(isCapturing = true))
        }
    }

    /**
     * True only when not capturing and the result is null or empty.
     */
    private fun ScanningStatus.Check.capturingHasNotStarted() =
        !isCapturing && (result == null || result.isEmpty())

    /**
     * Resets the camera status to its default and then pauses the camera, in that order, inside
     * viewModelScope.
     */
    fun pauseCamera() {
        viewModelScope.launch {
            resetCameraResultState()
            camera.pause()
        }
    }

    /**
     * Clears any previous result before restarting, so a later cameraReady does not pause the
     * camera for a stale scan.
     */
    fun startCamera(lifecycleOwner: LifecycleOwner) {
        viewModelScope.launch {
            resetCheckResultState()
            camera.start(lifecycleOwner)
        }
    }

    private fun resetCheckResultState() {
        checkResultLiveData.value = ScanningStatus.Check()
    }

    private fun resetCameraResultState() {
        cameraLiveData.value = ScanningStatus.Camera()
    }

    fun aspectRatio(width: Int, height: Int): Int {
        return cameraAspectRatio.getAspectRatio(width, height)
    }

    /**
     * Order matters here: the camera status is reset and the camera paused before doNavigate runs,
     * all in one coroutine on viewModelScope.
     */
    fun navigateToEditScreen(doNavigate: () -> Unit) {
        viewModelScope.launch {
            resetCameraResultState()
            camera.pause()
            doNavigate()
        }
    }

    /**
     * Only launches anything when hasCheckResult is true; otherwise the camera keeps running.
     */
    private fun pauseCameraIfAlreadyScanned() {
        if (hasCheckResult()) {
            viewModelScope.launch {
                resetCameraResultState()
                camera.pause()
            }
        }
    }

    /**
     * Keeps the current result and capture flag and only sets timedOut. If the value is null it
     * stays null.
     */
    fun handleTimeout() {
        checkResultLiveData.value = checkResultLiveData.value?.copy(timedOut = true)
    }

    /**
     * False when the status or its result is null; true only for a non-empty result.
     */
    private fun hasCheckResult() = checkResultLiveData.value?.result?.isNotEmpty() ?: false
}

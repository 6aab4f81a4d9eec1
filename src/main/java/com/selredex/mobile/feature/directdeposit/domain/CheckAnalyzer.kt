package com.selredex.mobile.feature.directdeposit.domain

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import com.selredex.mobile.feature.directdeposit.domain.image.BitmapCropper
import com.selredex.mobile.feature.directdeposit.domain.image.ImageConverter
import com.selredex.mobile.feature.directdeposit.domain.model.CheckResult
import com.selredex.mobile.feature.directdeposit.domain.ocr.BankCheckOcrV2
import com.selredex.mobile.lib.arch.coroutine.DispatcherProvider
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A check analyzer for analyzing images captured by the camera system and performing OCR to extract relevant data.
 *
 * The `CheckAnalyzer` processes images using Optical Character Recognition (OCR) and provides the extracted
 * check details via callbacks.
 */
class CheckAnalyzer @Inject constructor(
    private val bankCheckOcr: BankCheckOcrV2,
    private val imageConverter: ImageConverter,
    private val bitmapCropper: BitmapCropper,
    private val dispatcherProvider: DispatcherProvider,
) : ImageAnalysis.Analyzer {
    /**
     * Frames are handed to the scope set by setScope, replacing the default IO scope used before
     * any setup.
     */
    val logger: Logger = getLogger(this)

    /**
     * The coroutine scope used for executing analysis tasks.
     * Default is [Dispatchers.IO].
     */
    private var scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Callback triggered when analysis is successful.
     * Provides the extracted [CheckResult].
     */
    private var onAnalysisSuccess: (CheckResult) -> Unit = {}

    /**
     * Callback triggered while an image capture is in progress.
     */
    private var onCapturingImage: () -> Unit = {}

    /**
     * The type of check being analyzed.
     * Default is [BankCheckOcrV2.CheckType.USBank].
     */
    private var checkType: BankCheckOcrV2.CheckType = BankCheckOcrV2.CheckType.USBank

    /**
     * Sets the coroutine scope for performing analysis.
     *
     * @param scope The coroutine scope for executing tasks.
     */
    fun setScope(scope: CoroutineScope) {
        this.scope = scope
    }

    /**
     * Sets the callback to be invoked when the analysis is successful.
     *
     * @param callback Callback that handles the [CheckResult] upon successful analysis.
     */
    fun setOnAnalysisSuccessCallback(callback: (CheckResult) -> Unit) {
        this.onAnalysisSuccess = callback
    }

    /**
     * Sets the callback to be triggered during image capture.
     *
     * @param callback Callback that is triggered while an image is being captured.
     */
    fun setCapturingImageCallback(callback: () -> Unit) {
        this.onCapturingImage = callback
    }

    /**
     * Sets the type of check being analyzed.
     *
     * @param checkType The [BankCheckOcrV2.CheckType] for the current analysis.
     */
    fun setCheckType(checkType: BankCheckOcrV2.CheckType) {
        this.checkType = checkType
    }

    /**
     * Analyzes the provided image frame for OCR processing.
     *
     * @param imageProxy The image frame to analyze.
     */
    override fun analyze(imageProxy: ImageProxy) {
        try {
            // A frame without an image returns here without closing the proxy.
            val image = imageProxy.image ?: return
            val bitmap = imageConverter.convert(image)
            val croppedBitmap = bitmapCropper.crop(bitmap)
            // The OCR runs in a coroutine so the camera thread is freed, but the frame stays open
            // until OCR finishes, so no new frames arrive meanwhile.
            scope.launch(dispatcherProvider.io) {
                try {
                    onCapturingImage() // Notify that image capture is in progress
                    val checkResult = bankCheckOcr.performOcr(croppedBitmap, checkType)
                    // Empty results are dropped silently, and scanning continues with the next frame.
                    if (checkResult.isNotEmpty()) {
                        onAnalysisSuccess(checkResult) // Notify success with the analysis result
                    }
                } catch (ex: Exception) {
                    logger
                        .atInternalAndExternalAudit()
                        .log(
                            ErrorLogEvent
                                .DirectDeposit
                                .imageAnalyserError(
                                    ex,
                                    "Error analyzing image"
                                )
                        )
                } finally {
                    // Closing the proxy releases the frame so CameraX can deliver the next one; it
                    // runs after OCR whether or not a result was found.
                    launch(dispatcherProvider.main) {
                        imageProxy.close()
                    }
                }
            }
        } catch (ex: Exception) {
            // Errors thrown while converting or cropping, before the coroutine starts, are logged
            // here; errors inside the coroutine are not caught by this block.
            logger
                .atInternalAndExternalAudit()
                .log(
                    ErrorLogEvent
                        .DirectDeposit
                        .imageAnalyserError(
                            ex,
                            "Error analyzing image"
                        )
                )

            logger
                .atCrashReport()
                .error(ex.toString())

            // Closed here because no coroutine was launched to close it, which would otherwise
            // stop further frames from arriving.
            imageProxy.close()
        }
    }
}

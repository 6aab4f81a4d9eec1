package com.selredex.mobile.feature.directdeposit.domain

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.lifecycle.LifecycleOwner

import com.selredex.mobile.feature.directdeposit.domain.builder.ImageAnalysisBuilder
import com.selredex.mobile.feature.directdeposit.domain.builder.PreviewBuilder
import com.selredex.mobile.feature.directdeposit.domain.model.CameraSetupModel
import com.selredex.mobile.feature.directdeposit.domain.model.CheckResult
import com.selredex.mobile.feature.directdeposit.domain.ocr.BankCheckOcrV2
import com.selredex.mobile.feature.directdeposit.domain.usecase.CameraUseCase
import com.selredex.mobile.feature.directdeposit.util.ExecutorServiceFactory
import com.selredex.mobile.lib.arch.coroutine.DispatcherProvider

import java.util.concurrent.ExecutorService

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * A facade for managing camera-related tasks such as previewing, analyzing images, and managing the
 * camera lifecycle. This class simplifies the setup and use of CameraX by consolidating camera
 * operations into a single, easy-to-use entity.
 *
 * The class maintains references to CameraX components and manages resources like
 * [ProcessCameraProvider], [ImageAnalysis], and [ExecutorService].
 */
class CameraFacade @Inject constructor(
    private val cameraSelector: CameraSelector,
    private val previewBuilder: PreviewBuilder,
    private val imageAnalysisBuilder: ImageAnalysisBuilder,
    private val imageAnalyzer: CheckAnalyzer,
    private val executorServiceFactory: ExecutorServiceFactory,
    private val dispatcherProvider: DispatcherProvider
) {
    /**
     * These hold the state of the last ready call so pause, start and shutdown can act on the same
     * objects.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var executorService: ExecutorService? = null
    private var imageAnalysis: ImageAnalysis? = null

    /**
     * Prepares the camera with a given setup model, binding it to the provided lifecycle owner.
     *
     * @param cameraSetupModel Model containing camera settings and the camera provider.
     * @param lifecycleOwner The lifecycle owner to bind the camera operations to.
     * @param onImageCapturing Callback triggered while an image is being captured.
     * @param onAnalysisSuccess Callback triggered when image analysis is successful.
     * @param scope The coroutine scope for running analysis.
     * @param checkType The type of check being analyzed.
     * @return A `CameraPreview` object for previewing the camera feed.
     */
    fun ready(
        cameraSetupModel: CameraSetupModel,
        lifecycleOwner: LifecycleOwner,
        onImageCapturing: () -> Unit,
        onAnalysisSuccess: (CheckResult) -> Unit,
        scope: CoroutineScope,
        checkType: BankCheckOcrV2.CheckType,
    ): CameraUseCase.CameraPreview {
        val cameraProvider = cameraSetupModel.processCameraProvider
        val setting = cameraSetupModel.settings
        val cameraPreview = previewBuilder.build(setting)
        // This holds the builder's result, not the injected builder; the property of the same name
        // is shadowed here.
        val imageAnalysisBuilder = imageAnalysisBuilder.build(setting)

        // Perform cleanup of imageAnalysis if it already exists.
        imageAnalysis?.clearAnalyzer()

        // configure analyzer
        imageAnalyzer.setScope(scope)
        // The analyzer is a single shared instance, so each ready call overwrites the scope, check
        // type and callbacks used by later frames.
        imageAnalyzer.setCheckType(checkType)
        imageAnalyzer.setOnAnalysisSuccessCallback(onAnalysisSuccess)
        imageAnalyzer.setCapturingImageCallback(onImageCapturing)

        // The analyzer must be attached before binding so the first frames delivered after binding
        // are analyzed.
        imageAnalysisBuilder.imageAnalysis.setAnalyzer(requireExecutorService(), imageAnalyzer)
        imageAnalysis = imageAnalysisBuilder.imageAnalysis

        // Unbinding everything first avoids binding the same use cases twice when ready runs again
        // on the same provider.
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(
            lifecycleOwner,
            cameraSelector,
            cameraPreview.preview,
            imageAnalysis
        )

        // Stored only after a successful bind, so pause and start do nothing until ready has
        // completed.
        this.cameraProvider = cameraProvider
        return cameraPreview
    }

    /**
     * Pauses the image analysis and unbinds the camera from the lifecycle.
     */
    suspend fun pause() {
        // CameraX bind and unbind calls must run on the main thread, so callers on any dispatcher
        // are switched over.
        withContext(dispatcherProvider.main) {
            imageAnalysis?.clearAnalyzer()
            // Only the analysis use case is unbound; the preview stays bound and keeps showing.
            cameraProvider?.unbind(imageAnalysis)
        }
    }

    /**
     * Resumes the image analysis and rebinds the camera to the lifecycle.
     *
     * @param lifecycleOwner The lifecycle owner to bind the camera operations to.
     */
    suspend fun start(lifecycleOwner: LifecycleOwner) {
        withContext(dispatcherProvider.main) {
            // The analyzer is reattached with the same executor, recreated if shutdown released
            // the old one.
            imageAnalysis?.setAnalyzer(requireExecutorService(), imageAnalyzer)
            cameraProvider?.bindToLifecycle(
                lifecycleOwner, cameraSelector, imageAnalysis
            )
        }
    }

    /**
     * Retrieves or creates an [ExecutorService] for camera operations.
     */
    private fun requireExecutorService(): ExecutorService {
        // The executor is created lazily and reused, so repeated ready and start calls share one
        // thread pool.
        val executorService = executorService ?: executorServiceFactory.create()
        this.executorService = executorService
        return executorService
    }

    /**
     * Shuts down the [ExecutorService] to release resources.
     */
    fun shutdown() {
        // Returns when there is no executor or it is already shut down, so repeated calls are
        // harmless.
        if (executorService?.isShutdown != false) return
        executorService?.shutdown()
        // Cleared so a later requireExecutorService call creates a new executor instead of reusing
        // a dead one.
        executorService = null
    }
}

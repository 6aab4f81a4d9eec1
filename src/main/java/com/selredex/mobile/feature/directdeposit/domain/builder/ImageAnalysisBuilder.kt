/*
 * Builds a CameraX ImageAnalysis use case from the settings' aspect ratio and rotation, and wraps
 * it in the CameraUseCase type the scan works with; the screen size in the settings is not read
 * here.
 */
package com.selredex.mobile.feature.directdeposit.domain.builder

import androidx.camera.core.ImageAnalysis
import com.selredex.mobile.feature.directdeposit.domain.model.CameraSettings
import com.selredex.mobile.feature.directdeposit.domain.usecase.CameraUseCase
import javax.inject.Inject

/**
 * Builds the CameraX image analysis use case from the settings; it keeps only the latest frame, so
 * frames that arrive while one is read are dropped.
 */
class ImageAnalysisBuilder @Inject constructor() {
    fun build(settings: CameraSettings): CameraUseCase.CameraImageAnalysis {
        // Aspect ratio and rotation are targets: CameraX matches them as closely as the device
        // allows.
        val imageAnalysis = ImageAnalysis.Builder()
            .setTargetAspectRatio(settings.aspectRatio)
            .setTargetRotation(settings.rotation)
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .build()

        return CameraUseCase.CameraImageAnalysis(imageAnalysis)
    }
}

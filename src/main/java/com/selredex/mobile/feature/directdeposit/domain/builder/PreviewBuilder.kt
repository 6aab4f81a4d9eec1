/*
 * Turns camera settings into a CameraX Preview use case, taking its target aspect ratio and
 * rotation from those settings, and wraps it in CameraUseCase.CameraPreview.
 */
package com.selredex.mobile.feature.directdeposit.domain.builder

import androidx.camera.core.Preview
import com.selredex.mobile.feature.directdeposit.domain.model.CameraSettings
import com.selredex.mobile.feature.directdeposit.domain.usecase.CameraUseCase
import javax.inject.Inject

class PreviewBuilder @Inject constructor() {
    fun build(settings: CameraSettings): CameraUseCase.CameraPreview {
        // A new Preview is built on each call, and nothing is kept between calls.
        val preview = Preview.Builder()
            .setTargetAspectRatio(settings.aspectRatio)
            .setTargetRotation(settings.rotation)
            .build()

        return CameraUseCase.CameraPreview(preview)
    }
}

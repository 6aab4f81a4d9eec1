/*
 * Wraps the two CameraX use cases the scan builds, preview and frame analysis, in one sealed type.
 */
package com.selredex.mobile.feature.directdeposit.domain.usecase

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview

/** The CameraX use cases the check scan binds. */
sealed class CameraUseCase {
    data class CameraPreview(val preview: Preview) : CameraUseCase()

    data class CameraImageAnalysis(val imageAnalysis: ImageAnalysis) : CameraUseCase()
}

package com.selredex.mobile.feature.directdeposit.domain.model

import androidx.camera.lifecycle.ProcessCameraProvider

/** The camera provider, once ready, and the settings to bind the camera with. */
data class CameraSetupModel(
    val processCameraProvider: ProcessCameraProvider,
    val settings: CameraSettings
)

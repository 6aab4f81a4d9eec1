package com.selredex.mobile.feature.directdeposit.domain.model

/** The screen's size, and the CameraX aspect ratio and rotation the camera's use cases are built with. */
data class CameraSettings(
    val screenWidth: Int,
    val screenHeight: Int,
    val aspectRatio: Int,
    val rotation: Int
)

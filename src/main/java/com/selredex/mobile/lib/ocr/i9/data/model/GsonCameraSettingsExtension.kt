/*
 * Maps Gson camera settings to the domain type, passing both values unchanged.
 */
@file:JvmName("GsonCameraSettingsKt")

package com.selredex.mobile.lib.ocr.i9.data.model

import com.selredex.mobile.lib.ocr.i9.domain.model.CameraSettings

internal fun GsonCameraSettings.toCameraSettings(): CameraSettings = CameraSettings(maxPictureCount, orientation)

/*
 * Gson model for camera settings; each JSON key matches its property name.
 */
package com.selredex.mobile.lib.ocr.i9.data.model

import com.google.gson.annotations.SerializedName

internal data class GsonCameraSettings(
  @SerializedName("maxPictureCount")
  val maxPictureCount: Int,
  @SerializedName("orientation")
  val orientation: String
)

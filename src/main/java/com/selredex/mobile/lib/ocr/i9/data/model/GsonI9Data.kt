/*
 * Gson model for I9 setup data read by JSON key; toI9Data converts it, turning the nested camera
 * settings and the documentTypes map into domain types.
 */
package com.selredex.mobile.lib.ocr.i9.data.model

import com.google.gson.annotations.SerializedName

internal data class GsonI9Data(
  @SerializedName("cameraSettings")
  val cameraSettings: GsonCameraSettings,
  @SerializedName("defaultDocumentName")
  val defaultDocumentName: String,
  @SerializedName("documentCategory")
  val documentCategory: String,
  @SerializedName("documentTypes")
  val documentTypes: Map<String, String>,
  @SerializedName("type")
  val type: String
)

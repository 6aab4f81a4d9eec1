/*
 * Sealed one-shot navigation events: return to web with a result code and an optional I9Result,
 * open the camera picker for a URI, go to cropping, or go to confirmation with the collected
 * images.
 */
package com.selredex.mobile.feature.i9.domain.model.state

import android.net.Uri
import com.selredex.mobile.feature.i9.domain.model.DocumentImage
import com.selredex.mobile.lib.ocr.i9.domain.model.I9Result

// Navigation states never compare equal, so every instance is treated as a new event.
sealed class NavState {
  data class RouteToWeb(internal var resultCode: Int, internal var data: I9Result? = null) : NavState() {
    /**
     * equals returns false even for the same instance, so no equality-based deduplication can drop
     * a repeated event. hashCode stays fixed per class.
     */
    override fun equals(other: Any?): Boolean = false

    override fun hashCode(): Int = javaClass.hashCode()
  }

  data class OpenCameraImagePicker(internal val imageUri: Uri?) : NavState() {
    override fun equals(other: Any?): Boolean = false

    override fun hashCode(): Int = javaClass.hashCode()
  }

  data class RouteToCropping(internal val imageUri: Uri? = null) : NavState() {
    override fun equals(other: Any?): Boolean = false

    override fun hashCode(): Int = javaClass.hashCode()
  }

  data class RouteToConfirmation(internal val documentImages: ArrayList<DocumentImage>) : NavState() {
    override fun equals(other: Any?): Boolean = false

    override fun hashCode(): Int = javaClass.hashCode()
  }
}

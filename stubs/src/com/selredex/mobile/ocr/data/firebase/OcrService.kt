/*
 * Every bitmap yields Scene's current text, and its pixels are never read.
 */
package com.selredex.mobile.ocr.data.firebase

import android.graphics.Bitmap
import com.selredex.mobile.ocr.domain.repository.OcrRepository
import stubs.camera.Scene

/**
 * STAND-IN for the app's on-device text recognition (Firebase ML, a Google service that does not
 * run on this host). It reads no pixels: it answers the text printed on what the camera looked at
 * ([Scene]), which is what the device's recogniser reads from that picture.
 */
class OcrService : OcrRepository {
    override suspend fun getText(bitmap: Bitmap): String = Scene.getText()
}

/*
 * Converts a camera frame to a Bitmap in three steps: it packs the three plane buffers into one
 * NV21 byte array, compresses that to JPEG at full quality, and decodes the JPEG back.
 */
package com.selredex.mobile.feature.directdeposit.domain.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import java.io.ByteArrayOutputStream
import javax.inject.Inject

/** Turns a camera frame (YUV_420_888) into a Bitmap: its planes as NV21, through JPEG. */
class ImageConverter @Inject constructor() {
    fun convert(image: Image): Bitmap {
        val (y, u, v) = image.planes.map { it.buffer }
        val nv21 = ByteArray(y.remaining() + u.remaining() + v.remaining())
        // The Y size is read before copying, because get() drains a buffer and remaining() is zero
        // afterwards; for the same reason, a frame's planes can be converted only once.
        val ySize = y.remaining()
        y.get(nv21, 0, ySize)
        // NV21 stores chroma as V then U after the luma, so the V buffer is copied first and U
        // right after it, ending at the array's last byte.
        v.get(nv21, ySize, v.remaining())
        u.get(nv21, nv21.size - u.remaining(), u.remaining())
        val jpeg = ByteArrayOutputStream()
        YuvImage(nv21, ImageFormat.NV21, image.width, image.height, null)
            .compressToJpeg(Rect(0, 0, image.width, image.height), 100, jpeg)
        val bytes = jpeg.toByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}

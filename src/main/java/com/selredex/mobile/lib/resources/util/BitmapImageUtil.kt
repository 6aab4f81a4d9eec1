/*
 * Encodes a bitmap as Base64 PNG text, and resizes a bitmap to fit inside a target width and
 * height while keeping its aspect ratio.
 */
package com.selredex.mobile.lib.resources.util

import android.graphics.Bitmap
import android.util.Base64

import java.io.ByteArrayOutputStream

object BitmapImageUtil {
    fun convertToBase64(bitmap: Bitmap): String {
        val bos = ByteArrayOutputStream()
        // PNG is lossless, so the quality value 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos)
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)
    }

    /**
     * If either target dimension is null, the input bitmap is returned unchanged.
     */
    fun getScaledBitmap(bitmapImage: Bitmap, scaledWidth: Int?, scaledHeight: Int?): Bitmap {
        var obj = bitmapImage
        if (scaledHeight == null || scaledWidth == null) {
            return obj
        }
        val originalWidth = obj.width
        val originalHeight = obj.height
        val newWidth: Int
        val newHeight: Int
        // Compares the height and width scale factors by cross-multiplying, so no division happens
        // here; for a 200x100 original and a 100x100 target, 20000 > 10000, so the else branch
        // gives 100x50.
        if (scaledHeight * originalWidth <= scaledWidth * originalHeight) {
            newWidth = scaledHeight * originalWidth / originalHeight
            newHeight = scaledHeight
        } else {
            newHeight = scaledWidth * originalHeight / originalWidth
            newWidth = scaledWidth
        }
        // createScaledBitmap rejects a width or height of zero or less, which integer division can
        // produce for very thin images; in that case the unscaled bitmap is returned.
        try {
            obj = Bitmap.createScaledBitmap(obj, newWidth, newHeight, true)
        } catch (e: IllegalArgumentException) {
            // if the scaling fails, just return the raw bitmap
            return obj
        }
        return obj
    }
}

/*
 * Decodes the image behind a Uri string, compresses it to JPEG and returns the bytes as Base64
 * text.
 */
package com.selredex.mobile.lib.resources.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.IOException

/** Recompresses an image for upload: JPEG at quality 50, as Base64 text. */
class ImageCompressor(private val context: Context) {

    /** Reads the image behind [imageUri]; throws IOException when it can't be read or decoded. */
    @Throws(IOException::class)
    fun getBase64EncodedString(imageUri: String): String {
        val bitmap = context.contentResolver.openInputStream(Uri.parse(imageUri))?.use { BitmapFactory.decodeStream(it) }
            ?: throw IOException("image not readable: $imageUri")
        // Quality 50 on JPEG's 0 to 100 scale, whatever format the source image was in.
        val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 50, it) }.toByteArray()
        // Base64.DEFAULT breaks the text into lines, so the result contains newlines.
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }
}

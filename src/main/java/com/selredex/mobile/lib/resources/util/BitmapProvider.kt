/*
 * Opens the Uri through the content resolver and decodes the stream, closing the stream either
 * way; a null stream and an image BitmapFactory can't decode both end in FileNotFoundException.
 */
package com.selredex.mobile.lib.resources.util

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.FileNotFoundException

/**
 * Reads the image a content or file Uri points to as a Bitmap.
 */
class BitmapProvider(private val contentResolver: ContentResolver) {
    @Throws(FileNotFoundException::class)
    fun getBitmapFromUri(uri: Uri): Bitmap =
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?: throw FileNotFoundException("No image at $uri")
}

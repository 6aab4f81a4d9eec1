/*
 * Crops a check image to its bottom third, across the full width.
 */
package com.selredex.mobile.feature.directdeposit.domain.image

import android.graphics.Bitmap
import javax.inject.Inject

/** Keeps the band of a check picture where the MICR line is printed: the lowest third. */
class BitmapCropper @Inject constructor() {
    fun crop(bitmap: Bitmap): Bitmap {
        // Integer division rounds the top down: a 1000-pixel-high image starts at row 666 and
        // keeps 334 rows.
        val top = bitmap.height * 2 / 3
        return Bitmap.createBitmap(bitmap, 0, top, bitmap.width, bitmap.height - top)
    }
}

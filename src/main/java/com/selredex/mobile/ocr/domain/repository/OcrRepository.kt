/*
 * GetReceiptParsingData runs it on a receipt's bitmap before parsing.
 */
package com.selredex.mobile.ocr.domain.repository

import android.graphics.Bitmap

/** Reads the text printed on a picture. */
interface OcrRepository {
    suspend fun getText(bitmap: Bitmap): String
}

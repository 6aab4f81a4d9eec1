/*
 * Shrinks an image in place. The bitmap behind a Uri is loaded, scaled to half its width and
 * height, and re-encoded with the caller's format and quality. The output goes over the file the
 * Uri resolves to, taken from the MediaStore DATA column when the query finds a value, else from
 * the Uri's own path. Missing-file, I/O and null-pointer failures are sent to the audit log and
 * error log instead of being thrown. The input Uri string is returned on success and on failure
 * alike.
 */
package com.selredex.mobile.feature.i9.domain.util

import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore.MediaColumns.DATA
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.resources.util.BitmapImageUtil
import com.selredex.mobile.lib.resources.util.BitmapProvider
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject

@Deprecated(message = "", ReplaceWith("com.selredex.mobile.lib.resources.util.ImageCompressor"))
@LogCtrl(module = LogModule.OCR)
class ReceiptImageCompressor @Inject constructor(var contentResolver: ContentResolver) {
    private val logger: Logger = getLogger(this)

    fun compressImage(
        imageUri: Uri,
        quality: Int,
        compressFormat: Bitmap.CompressFormat
    ): String {
        try {
            val originalBitmap =
                BitmapProvider(contentResolver).getBitmapFromUri(imageUri)
            // Integer division halves each side and floors odd sizes. For example, 4001x3000
            // becomes 2000x1500, a quarter of the pixel count.
            val compressedBitmap: Bitmap = BitmapImageUtil.getScaledBitmap(
                originalBitmap,
                originalBitmap.width / 2,
                originalBitmap.height / 2
            )
            // The FileOutputStream truncates and overwrites the resolved file, so the original
            // pixels at that path are replaced by the smaller encoding.
            compressedBitmap.compress(
                compressFormat,
                quality,
                FileOutputStream(
                    getRealPathFromUri(imageUri)
                )
            )
        } catch (fileNotFoundException: FileNotFoundException) {
            atInternalAndExternalAudit(logger).log(
                ErrorLogEvent.Ocr.ocrImageCompressionError(fileNotFoundException)
            )
            logger.error(fileNotFoundException.toString())
        } catch (ioException: IOException) {
            atInternalAndExternalAudit(logger).log(
                ErrorLogEvent.Ocr.ocrImageCompressionError(ioException)
            )
            logger.error(ioException.toString())
        } catch (ioException: NullPointerException) {
            atInternalAndExternalAudit(logger).log(
                ErrorLogEvent.Ocr.ocrImageCompressionError(ioException)
            )
            logger.error(ioException.toString())
        }
        // Callers cannot tell success from a logged failure, because both return the same string.
        return imageUri.toString()
    }

    /**
     * Maps a content Uri to a file-system path for writing.
     */
    private fun getRealPathFromUri(imageUri: Uri): String? {
        var cursor: Cursor? = null
        return try {
            cursor = contentResolver.query(imageUri, null, null, null, null)
            if (cursor != null) {
                // Only the first row of the query result is read.
                cursor.moveToFirst()
                // A null DATA value falls back to the Uri path.
                cursor.getString(cursor.getColumnIndex(DATA)) ?: imageUri.path
            } else {
                imageUri.path
            }
        } catch (e: Exception) {
            // Any query failure is audited and also falls back to the Uri path, so this method
            // does not throw.
            atInternalAndExternalAudit(logger).log(
                ErrorLogEvent.Ocr.ocrGetImagePathFromUriError(e)
            )
            imageUri.path
        } finally {
            // The cursor is closed on both the success path and the exception path.
            cursor?.close()
        }
    }
}

/*
 * Prepares a content Uri that a camera app can write a captured photo into. A blank image file is
 * created through the image-file helper. Only if some installed activity resolves the
 * image-capture intent is a FileProvider Uri for that file returned, using the app package name
 * plus ".provider" as authority. A failed file creation is logged to the audit and crash logs and
 * yields null, as does a device with no camera activity.
 */
package com.selredex.mobile.feature.i9.domain.usecase

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.util.ImageFileUtil
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject

class CameraImagePickerUseCase @Inject constructor(
    private val imageFileUtil: ImageFileUtil,
    private val packageManager: PackageManager,
    @ApplicationContext private val context: Context
) {
    private val logger: Logger = getLogger(this)

    /**
     * The file is created before the intent check. So on a device with no camera activity the
     * method returns null after the blank file already exists.
     */
    fun createImageUri(): Uri? {
        val image = createBlankImageFile()
        image?.let {
            val cameraPickerIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // takeIf gives null when nothing resolves the intent, and the elvis then returns null.
            // Otherwise the return inside run exits createImageUri with the FileProvider Uri.
            cameraPickerIntent.takeIf { isImageCaptureIntentAvailableOnDevice(cameraPickerIntent) }
                ?.run {
                    return FileProvider.getUriForFile(
                        context,
                        context.packageName + ".provider",
                        image
                    )
                } ?: return null
        } ?: return null
    }

    /**
     * Only IOException is caught here, and it is turned into a null result. Any other exception
     * from the helper propagates to the caller of createImageUri.
     */
    private fun createBlankImageFile(): File? {
        var imageFile: File? = null
        try {
            imageFile = imageFileUtil.createImageFile("DOCUMENT_SCAN_", "document")
        } catch (e: IOException) {
            atInternalAndExternalAudit(logger).log(
                ErrorLogEvent.DocumentScanner.documentScannerException(e))
            atCrashReport(logger).log(e)
        }
        return imageFile
    }

    private fun isImageCaptureIntentAvailableOnDevice(cameraPickerIntent: Intent): Boolean {
        // A null from resolveActivity means no installed activity handles ACTION_IMAGE_CAPTURE.
        return cameraPickerIntent.resolveActivity(packageManager) != null
    }

    fun deleteAllImages() {
        // Passes the same "document" value that createBlankImageFile gives to createImageFile.
        imageFileUtil.deleteAllImages("document")
    }
}

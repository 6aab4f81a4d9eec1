/*
 * Creates, publishes and deletes JPEG images for the app. Private image files are made under
 * filesDir/directory with timestamped names, and copyImageToExternalStorage copies a file or a
 * content URI into the shared Pictures/directory area. It chooses the MediaStore path or the
 * direct-file path by comparing AppInfo.getVersionSDKInt() with Android Q. deleteImage and
 * deleteAllImages remove files under filesDir/directory again.
 */
package com.selredex.mobile.lib.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class ImageFileUtil @Inject constructor(
    @ApplicationContext private val context: Context
) {

    private val logger = getLogger(this)

    /**
     * The name is prefix + yyyyMMdd_HHmmss + "_", so prefix "IMG_" gives a 20-character prefix;
     * createTempFile then adds a random number and ".jpg", so two calls in the same second still
     * get distinct files.
     */
    fun createImageFile(prefix: String, directory: String): File {
        val timeStampNamePrefix = createFilenameUsingTimeStamp(prefix)
        val imageDirectory = File(context.filesDir.absolutePath + "/" + directory)
        // An existing directory is reused; only a failed creation throws IOException.
        if (!imageDirectory.exists() && !imageDirectory.mkdirs()) {
            throw IOException("Couldn't make directories")
        }
        return File.createTempFile(timeStampNamePrefix, ".jpg", imageDirectory)
    }

    /**
     * A null tempFile is ignored, and the URI produced by the copy is not returned from this
     * overload.
     */
    fun copyImageToExternalStorage(tempFile: File?, prefix: String, directory: String) {
        tempFile?.let {
            it.inputStream().use {  inputStream ->
                if (AppInfo.getVersionSDKInt() >= Build.VERSION_CODES.Q) {
                    copyFilePostQ(inputStream, prefix, directory)
                } else {
                    copyFilePreQ(inputStream, prefix, directory)
                }
            }
        }
    }

    fun copyImageToExternalStorage(uriToCopy: Uri, prefix: String, directory: String): Uri {
        // Opens the source read-only through the content resolver and wraps its descriptor in a
        // stream; the URI of the new public copy is returned.
        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(uriToCopy, "r")
        return FileInputStream(parcelFileDescriptor?.fileDescriptor).use { inputStream ->
                if (AppInfo.getVersionSDKInt() >= Build.VERSION_CODES.Q) {
                    copyFilePostQ(inputStream, prefix, directory)
                } else {
                    copyFilePreQ(inputStream, prefix, directory)
                }
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun copyFilePostQ(
        inputStream: FileInputStream,
        prefix: String,
        directory: String
    ): Uri {
        val dateTimeFormat = "yyyyMMdd_HHmmss"

        val simpleDateFormat = SimpleDateFormat(dateTimeFormat, Locale.US)
        // One Date is taken so the file name and the DATE_ADDED, DATE_MODIFIED and DATE_TAKEN
        // columns all carry the same instant.
        val currentDate = Date()
        val currentTimeStamp = simpleDateFormat.format(currentDate)

        val timeStampNamePrefix = createFilenameUsingTimeStamp(prefix, currentTimeStamp)

        val resolver = context.contentResolver

        val contentValues = ContentValues()
        contentValues.apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, timeStampNamePrefix)
            put(MediaStore.MediaColumns.TITLE, timeStampNamePrefix)
            put(MediaStore.Images.ImageColumns.DESCRIPTION, timeStampNamePrefix)

            // DATE_ADDED and DATE_MODIFIED take epoch seconds; DATE_TAKEN takes epoch
            // milliseconds.
            put(MediaStore.MediaColumns.DATE_ADDED, currentDate.time / 1000)
            put(MediaStore.MediaColumns.DATE_MODIFIED, currentDate.time / 1000)
            put(MediaStore.MediaColumns.DATE_TAKEN, currentDate.time)

            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_PICTURES + "/" + directory
            )
            // IS_PENDING 1 keeps the entry hidden from other apps until the bytes are written and
            // the flag is reset in the finally block.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        val collection = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)

        // Inserts into the primary external volume's image collection; a null result ends in the
        // exception below.
        val uri = resolver.insert(collection, contentValues)
        var couldContentBeWrittenSuccessfully = false

        uri?.let {
            try {
                val outputStream = resolver.openOutputStream(it)

                if (outputStream != null) {
                    // readBytes loads the whole source into memory before writing it in one go.
                    outputStream.use { fileOutputStream ->
                        fileOutputStream.write(inputStream.readBytes())
                    }
                    // Set only after a non-null stream was written and closed.
                    couldContentBeWrittenSuccessfully = true
                }
            } finally {
                // Clear the pending flag whether or not the write succeeded
                contentValues.clear()
                contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0)
                resolver.update(it, contentValues, null, null)
            }
        }

        // Either a failed insert or an unwritten entry is reported as a NullPointerException
        // carrying the directory name.
        if (uri == null || !couldContentBeWrittenSuccessfully) {
            throw NullPointerException("Image uri path does not exist at directory: $directory")
        }

        return uri
    }

    private fun copyFilePreQ(
        inputStream: FileInputStream,
        prefix: String,
        directory: String
    ): Uri {
        // Here the file goes directly into the public Pictures/directory folder as the timestamped
        // name plus ".jpg", without the random suffix that createImageFile gets.
        val timeStampNamePrefix = createFilenameUsingTimeStamp(prefix)
        val picDir = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val appPicDir = File("${picDir.absolutePath}/$directory")
        val image = File(appPicDir.path + "/$timeStampNamePrefix" + ".jpg")
        if (!appPicDir.exists() && !appPicDir.mkdirs()) {
            throw IOException("Couldn't make directories")
        }
        inputStream.use { inputStream ->
            FileOutputStream(image).use { outputStream ->
                inputStream.channel.transferTo(
                    0,
                    inputStream.channel.size(),
                    outputStream.channel
                )
            }
        }
        // The returned URI comes from the FileProvider with authority packageName + ".provider",
        // while the scan broadcast uses a plain file URI.
        val contentUri: Uri =
            FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                image
            )

        val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        mediaScanIntent.data = Uri.fromFile(image)
        // A system-wide broadcast so the media scanner receives this intent.
        context.sendBroadcast(mediaScanIntent)
        return contentUri
    }

    /**
     * The default timestamp is evaluated at call time; copyFilePostQ passes its own so the name
     * matches its date columns.
     */
    private fun createFilenameUsingTimeStamp(
        prefix: String,
        currentTimeStamp: String = SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.US
        ).format(Date())
    ): String {
        return prefix + currentTimeStamp + "_"
    }

    /**
     * Only the last path segment of the URI is used as the file name inside filesDir/directory, so
     * ".../images/photo.jpg" deletes filesDir/directory/photo.jpg. A missing file is not an error;
     * a failed delete or a URI without a path segment throws.
     */
    fun deleteImage(uri: String, directory: String) {
        Uri.parse(uri).lastPathSegment?.also {

            val filesDirectory = File(context.filesDir, directory)

            val files = File(filesDirectory, it)

            if (files.exists()) {
                if (!files.delete()) {
                    throw Exception("Unexpected error while deleting file: $it")
                }
            }
        } ?: throw Exception("Could not parse uri: $uri")
    }

    /**
     * Removes filesDir/directory including the directory itself; any exception is logged to the
     * audit logger instead of being thrown.
     */
    fun deleteAllImages(directory: String) {
        try {
            val files = File(context.filesDir, directory)
            deleteRecursive(files)
        } catch (exception: Exception) {
            logger.atInternalAndExternalAudit()
                .log(ErrorLogEvent.I9.i9FileException(exception))
        }
    }

    /**
     * Deletes children depth-first so each directory is empty before its own delete; when
     * listFiles returns null the children are skipped, and delete results are not checked.
     */
    private fun deleteRecursive(fileOrDirectory: File?) {
        if (fileOrDirectory == null) {
            return
        }
        if (fileOrDirectory.isDirectory) {
            val files = fileOrDirectory.listFiles()
            if (files != null) {
                for (childfile in files) {
                    deleteRecursive(childfile)
                }
            }
        }
        fileOrDirectory.delete()
    }
}

/*
 * Handles WebView download requests for a fragment. Each request's arguments are stored first.
 * With permission, a base64 data URL is handed to a CreateDocFragment together with save and
 * result callbacks, and any other URL is queued with the system DownloadManager. Without
 * permission, the fragment is asked to request it, and onDownloadPermissionGranted later replays
 * the stored request. Queued download ids live in a set guarded by the listener's monitor; the
 * completion receiver, created here but not registered here, empties it and hides a Loadable
 * fragment's loading indicator. Failures are logged to the audit logger and shown as a toast on
 * the UI thread.
 */
package com.selredex.mobile.lib.web.domain.plugins

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.webkit.DownloadListener
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment

import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.appinfo.resourceprovider.resourceProvider
import com.selredex.mobile.lib.debugtools.queueexception.ExceptionThrowPoint
import com.selredex.mobile.lib.debugtools.queueexception.QueueExceptionHelper
import com.selredex.mobile.lib.extensions.sanitizeFileName
import com.selredex.mobile.lib.extensions.truncateFileName
import com.selredex.mobile.lib.extensions.WebViewUtil
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.permissions.domain.CameraAndStoragePermissionHelper
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.view.progress.Loadable

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@LogCtrl(module = LogModule.UTIL)
class DownloaderListener @AssistedInject constructor(@Assisted private val fragment: Fragment) :
    DownloadListener {

    companion object {
        /**
         * Length limit passed to truncateFileName in createFileName; an IllegalArgumentException
         * from that path is shown with the filename-too-long message.
         */
        private const val MAXIMUM_LENGTH_OF_FILE_NAME = 128
    }

    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: Fragment): DownloaderListener
    }

    @Inject
    lateinit var cameraAndStoragePermissionHelper: CameraAndStoragePermissionHelper

    private val logger: Logger = getLogger(this)
    /**
     * Holds ids returned by enqueue that have not yet been removed by a completion broadcast.
     * Every access is synchronized on the listener, because enqueue can run on the IO dispatcher
     * through onDownloadPermissionGranted while the receiver reads the set.
     */
    private val downloadIds: HashSet<Long> = HashSet()
    var downloadFinishedReceiver: BroadcastReceiver? = null
        private set
    /**
     * These fields hold the last request, overwritten by each onDownloadStart.
     * onDownloadPermissionGranted replays them, and createDownloadRequest and downloadBase64String
     * read url, userAgent and mimetype from here rather than from parameters.
     */
    private var url: String? = null
    private var userAgent: String? = null
    private var contentDisposition: String? = null
    private var mimetype: String? = null
    private var contentLength: Long = 0

    init {
        setupOnDownloadFinished()
    }

    private fun setupOnDownloadFinished() {
        downloadFinishedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                    // A missing extra yields -1, and only positive ids are removed.
                    val downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    if (downloadID > 0) {
                        synchronized(this@DownloaderListener) {
                            downloadIds.remove(downloadID)
                        }
                    }
                    // The emptiness check runs on every completion broadcast, even for an id this
                    // listener never queued, so loading is hidden whenever the set is empty at
                    // that moment.
                    if (fragment is Loadable) {
                        val downloadIdsIsEmpty: Boolean
                        synchronized(this@DownloaderListener) { downloadIdsIsEmpty = downloadIds.isEmpty() }
                        if (downloadIdsIsEmpty) {
                            // With no activity, for example after the fragment is detached, the
                            // indicator is not hidden.
                            fragment.activity?.runOnUiThread { (fragment as Loadable).hideLoading() }
                        }
                    }
                }
            }
        }
    }

    /**
     * Destructuring the list gives four nullable values. If any is null, for instance when no
     * onDownloadStart ran before, it logs a NullPointerException carrying all five values and
     * shows the generic error. Otherwise it calls onDownloadStart again, which re-checks
     * permissions and may request them once more.
     */
    suspend fun onDownloadPermissionGranted() = withContext(Dispatchers.IO) {
        val (url, userAgent, contentDisposition, mimetype) = listOf(
            this@DownloaderListener.url,
            this@DownloaderListener.userAgent,
            this@DownloaderListener.contentDisposition,
            this@DownloaderListener.mimetype
        )

        if (url != null && userAgent != null && contentDisposition != null && mimetype != null) {
            onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
        } else {
            val message =
                "{url='$url',userAgent='$userAgent',contentDisposition='$contentDisposition',mimetype='$mimetype',contentLength=$contentLength}"
            logger.atInternalAndExternalAudit()
                .log(ErrorLogEvent.Other.fileDownloadError(NullPointerException(message)))
            showDownloadError()
        }
    }

    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        this.url = url
        this.userAgent = userAgent
        this.contentDisposition = contentDisposition
        this.mimetype = mimetype
        this.contentLength = contentLength

        if (arePermissionsGranted()) {
            // Both the blob check and the DownloadManager path run only once permissions are
            // granted.
            if (isBlobFormatString(url)) downloadBase64String()
            else downloadFileUsingDownloadManager(url, contentDisposition, mimetype)
        } else requestDownloadPermissions()
    }

    /**
     * The stored mimetype falls back to application/pdf, and a null url to an empty string. The
     * fragment is added and put on the back stack; nothing happens when the fragment has no
     * activity.
     */
    private fun downloadBase64String() {
        val fileName = createBlobFileName()
        fragment.activity?.run {
            supportFragmentManager.beginTransaction()
                .add(
                    CreateDocFragment.newInstance(
                        mimetype ?: "application/pdf",
                        fileName,
                        url ?: "",
                        ::saveFileToUri,
                        ::onSuccessfulDownload,
                        ::showDownloadError
                    ),
                    "CREATE_DOC_FRAGMENT"
                )
                .addToBackStack(null)
                .commit()
        }
    }

    private fun createBlobFileName(): String {
        // The name holds spaces and colons, for example "Selredex_2024-01-31 14:05:09", and depends
        // on the device locale.
        val currentDateAndTime =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        return "Selredex_$currentDateAndTime"
    }

    private fun downloadFileUsingDownloadManager(
        url: String,
        contentDisposition: String,
        mimetype: String
    ) {
        // createFileName has already logged and shown the error when it returns null, so this
        // returns silently.
        val fileName = createFileName(url, contentDisposition, mimetype) ?: return
        // A missing activity and a service that is not a DownloadManager both end in this error
        // branch.
        val manager = fragment.activity?.getSystemService(Context.DOWNLOAD_SERVICE)
                as? DownloadManager ?: run {
            logger.atInternalAndExternalAudit().log(
                ErrorLogEvent.Other.fileDownloadError(NullPointerException("DownloadManager is null"), fileName)
            )
            showDownloadError()
            return
        }
        // A null request has already been reported by createDownloadRequest.
        val request = createDownloadRequest(fileName) ?: return
        runCatching {
            QueueExceptionHelper.registerExceptionThrowPoint(ExceptionThrowPoint.DOWNLOAD_MANAGER_QUEUE)
            manager.enqueue(request)
        }.onSuccess { downloadId ->
            synchronized(this) { downloadIds.add(downloadId) }
        }.onFailure { e ->
            logger.atInternalAndExternalAudit().log(ErrorLogEvent.Other.fileDownloadError(e, fileName))
            showDownloadError()
            // This return is non-local, leaving the method so the success toast is skipped after a
            // failed enqueue.
            return
        }
        onSuccessfulDownload(fileName)
    }

    /**
     * The defaults let CreateDocFragment call it with one or two arguments. The toast appends the
     * file name after a space, and the log joins fileName and uriPath with no separator, e.g.
     * "a.pdf" plus "/x" gives "a.pdf/x".
     */
    fun onSuccessfulDownload(fileName: String = "", uriPath: String = "") {
        fragment.activity?.runOnUiThread {
            fragment.context?.let {
                Toast.makeText(
                    it,
                    fragment.resourceProvider.getString(R.string.ess_downloading_file_toast_message) + " " + fileName,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        // Logging happens on the calling thread, while the toast is posted to the UI thread.
        logger.atInternalAndExternalAudit().log(AppBehaviorLogEvent.Ess.downloadedAFile(fileName + uriPath))
    }

    /**
     * It returns true also when openOutputStream returns null, since the use block is then
     * skipped. It returns false only when something throws, including requireContext on a detached
     * fragment.
     */
    fun saveFileToUri(uri: Uri, decodedBytes: ByteArray): Boolean = runCatching {
        fragment.requireContext().contentResolver.openOutputStream(uri)?.use { output ->
            output.write(decodedBytes)
            output.close()
        }
        true
    }.getOrElse { e ->
        logger.atInternalAndExternalAudit().log(ErrorLogEvent.Other.fileDownloadError(e, uri.path))
        false
    }


    private fun isBlobFormatString(url: String): Boolean {
        // Both parts are required; "data:text/plain,hello" returns false and goes to the
        // DownloadManager.
        return url.startsWith("data:") && url.contains("base64,")
    }

    /**
     * Any exception from parsing the URL, adding headers or setting the destination is logged with
     * the file name and shown as an error, and null is returned.
     */
    private fun createDownloadRequest(fileName: String): DownloadManager.Request? {
        return runCatching {
            QueueExceptionHelper.registerExceptionThrowPoint(ExceptionThrowPoint.INVALID_DOWNLOAD_URL)
            val request = DownloadManager.Request(Uri.parse(url))
            // The request sends the cookies the WebView's cookie manager holds for this URL.
            request.addRequestHeader("cookie", url?.let { WebViewUtil.getCookieManager().getCookie(it) })
            request.addRequestHeader("User-Agent", userAgent)
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            QueueExceptionHelper.registerExceptionThrowPoint(ExceptionThrowPoint.DOWNLOAD_FOLDER_ACCESS)
            // The file lands under Downloads/Selredex; an unavailable public directory throws and
            // ends in the error branch.
            request.setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS, "/Selredex/$fileName"
            )
            // Generic binary downloads get a mime type guessed from the file name
            if (TextUtils.equals(mimetype, "application/octet-stream") && !TextUtils.isEmpty(
                    fileName
                )
            ) {
                // For example, "report.pdf" gives extension "pdf" and usually "application/pdf".
                // When no type is found, no mime type is set on the request.
                val mimetypeFromName = getMimeTypeFromFileName(fileName)
                if (!TextUtils.isEmpty(mimetypeFromName)) request.setMimeType(mimetypeFromName)
            }
            request
        }.getOrElse { e ->
            logger.atInternalAndExternalAudit().log(ErrorLogEvent.Other.fileDownloadError(e, fileName))
            showDownloadError()
            null
        }
    }

    private fun getMimeTypeFromFileName(fileName: String): String? {
        val mimeTypeMap = MimeTypeMap.getSingleton()
        val extension = MimeTypeMap.getFileExtensionFromUrl(fileName)
        return mimeTypeMap.getMimeTypeFromExtension(extension)
    }

    private fun createFileName(
        url: String, contentDisposition: String, mimetype: String
    ): String? {
        // The name is whatever follows the 9-character token "filename=", sanitized. When no such
        // token is present, URLUtil guesses the name from the URL, header and mimetype.
        var fileNameSafe: String = if (contentDisposition.indexOf("filename=") != -1) {
            sanitizeFileName(contentDisposition.substring(contentDisposition.indexOf("filename=") + 9))
        } else {
            URLUtil.guessFileName(url, contentDisposition, mimetype)
        }

        // Truncation is tried on the chosen name first. If it throws, the name guessed by URLUtil
        // is truncated instead. A second failure shows the filename-too-long message for
        // IllegalArgumentException and the generic message otherwise, logs the error and returns
        // null.
        return runCatching {
            QueueExceptionHelper.registerExceptionThrowPoint(ExceptionThrowPoint.TRUNCATE_FILE_NAME)
            fileNameSafe!!.truncateFileName(MAXIMUM_LENGTH_OF_FILE_NAME)
        }.recoverCatching {
            QueueExceptionHelper.registerExceptionThrowPoint(ExceptionThrowPoint.TRUNCATE_FILE_NAME)
            URLUtil.guessFileName(url, contentDisposition, mimetype)
                .truncateFileName(MAXIMUM_LENGTH_OF_FILE_NAME)
        }.getOrElse { e ->
            if (e is IllegalArgumentException) {
                showDownloadError(R.string.filename_too_long_for_download)
            } else {
                showDownloadError()
            }
            logger.atInternalAndExternalAudit().log(ErrorLogEvent.Other.fileDownloadError(e))
            null
        }
    }

    /**
     * The toast is posted to the UI thread and skipped when the fragment has no activity or
     * context.
     */
    private fun showDownloadError(@StringRes stringRes: Int = R.string.unexpected_error_message) {
        fragment.activity?.runOnUiThread {
            fragment.context?.let {
                Toast.makeText(
                    it, fragment.resourceProvider.getString(stringRes), Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun arePermissionsGranted(): Boolean {
        // A detached fragment counts as not granted, which sends onDownloadStart to
        // requestDownloadPermissions.
        if (fragment.context == null) return false

        return if (AppInfo.getVersionSDKInt() >= Build.VERSION_CODES.TIRAMISU) {
            // Starting in Android T no storage permission is checked for downloads.
            true
        } else {
            // Prior to Android T the storage permissions must be present.
            !cameraAndStoragePermissionHelper.requiresStoragePermissions()
        }
    }

    private fun requestDownloadPermissions() {
        // A fragment that is not a DownloadPermissionHandler gets no request, and the stored
        // arguments stay until the next onDownloadStart.
        if (fragment is DownloadPermissionHandler) fragment.requestDownloadPermission()
    }
}

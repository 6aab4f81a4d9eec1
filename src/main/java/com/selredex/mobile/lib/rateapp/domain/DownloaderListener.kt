package com.selredex.mobile.lib.rateapp.domain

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
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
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
import com.selredex.mobile.lib.rateapp.ui.download.CreateDocFragment
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.view.progress.Loadable

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This is the class for handling file downloads in the application.
 */
@LogCtrl(module = LogModule.UTIL)
class DownloaderListener @AssistedInject constructor(
    @Assisted private val fragment: Fragment
) : DownloadListener {

    /**
     * A reference to the [CameraAndStoragePermissionHelper] to be able to determine if storage
     * permissions are required.
     */
    @Inject
    lateinit var cameraAndStoragePermissionHelper: CameraAndStoragePermissionHelper

    /**
     * A reference to the [Logger] that is obtained using the class [LogModule.UTIL].
     */
    private val logger: Logger = getLogger()

    /**
     * Set of DownloadManager IDs for tracking which download completed.
     * IDs are REMOVED from this set when downloads complete.
     * When this set becomes empty, the loading indicator is hidden.
     */
    private val downloadIds: HashSet<Long> = HashSet()

    /**
     * Parameters to hold the information find in the HTML to perform the download in the callback
     * once the permission is granted.
     */
    private var url: String? = null
    private var userAgent: String? = null
    private var contentDisposition: String? = null
    private var mimetype: String? = null
    private var contentLength: Long = 0

    /**
     * Receiver that listens for download completion events from the DownloadManager.
     * Removes specific download IDs from tracking when each download completes.
     * Only hides loading when ALL downloads have completed (entire queue empty).
     */
    var downloadFinishedReceiver: BroadcastReceiver? = null
        private set

    /**
     * Initializes the downloader listener by setting up the broadcast receiver.
     */
    init {
        setupOnDownloadFinished()
    }

    /**
     * Method called to setup the [BroadcastReceiver] to listen for when a download has finished.
     * Removes the download ID from tracking when a download completes.
     * Only hides the loading indicator when ALL downloads have completed (entire queue empty).
     */
    private fun setupOnDownloadFinished() {
        downloadFinishedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action == DownloadManager.ACTION_DOWNLOAD_COMPLETE) {
                    val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)

                    // Remove this download ID from tracking
                    if (downloadId > 0) {
                        // The receiver runs on the main thread, while enqueue can run on
                        // Dispatchers.IO through onDownloadPermissionGranted. Both lock on the
                        // outer instance, so the set is guarded by a single monitor.
                        synchronized(this@DownloaderListener) {
                            downloadIds.remove(downloadId)
                        }
                    }

                    // Hide loading for Loadable fragments
                    if (fragment is Loadable) {
                        // Only hide when ALL downloads have completed (queue is empty)
                        val shouldHide = synchronized(this@DownloaderListener) {
                            downloadIds.isEmpty()
                        }

                        if (shouldHide) {
                            // hideLoading touches views, so it is posted to the UI thread. If the
                            // fragment is detached (activity is null), nothing is hidden.
                            fragment.activity?.runOnUiThread {
                                (fragment as Loadable).hideLoading()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Methods called when the downloads permissions are granted. It will perform the download in
     * [onDownloadStart] using the parameter values that were find in the HTML.
     */
    suspend fun onDownloadPermissionGranted() {
        // Everything below may run on an IO thread. This is why the toast and loading calls post
        // through runOnUiThread.
        withContext(Dispatchers.IO) {
            // The fields are nullable vars, so each one is checked here before being
            // force-unwrapped below.
            if (url != null &&
                userAgent != null &&
                contentDisposition != null &&
                mimetype != null
            ) {
                onDownloadStart(
                    url!!,
                    userAgent!!,
                    contentDisposition!!,
                    mimetype!!,
                    contentLength
                )
            } else {
                // The field values are logged to show which part of the saved request was missing.
                logger.atInternalAndExternalAudit().log(
                    ErrorLogEvent.Other.fileDownloadError(
                        NullPointerException(
                            "{url='$url',userAgent='$userAgent',contentDisposition='$contentDisposition',mimetype='$mimetype',contentLength=$contentLength}"
                        )
                    )
                )
                showDownloadError()
            }
        }
    }

    /**
     * This is the [DownloadListener] callback that is called whenever there's a file download start
     * in the webview.
     * If the permissions are granted the file will be downloaded using the Download Manager.
     * If the permissions are not granted the permissions are requested.
     */
    override fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long
    ) {
        // These are kept so that onDownloadPermissionGranted can replay the same download once the
        // user grants permission. A later call overwrites them, so only the most recent request is
        // replayed.
        this.url = url
        this.userAgent = userAgent
        this.contentDisposition = contentDisposition
        this.mimetype = mimetype
        this.contentLength = contentLength

        if (arePermissionsGranted()) {
            // The DownloadManager cannot fetch data URIs, so these are written through a document
            // the user creates instead.
            if (isBlobFormatString(url)) downloadBase64String()
            else downloadFileUsingDownloadManager(url, contentDisposition, mimetype)
        } else {
            requestDownloadPermissions()
        }
    }

    /**
     * Handles file downloads if the url is a Base64 data URI.
     * The [DownloadManager] class does not support downloading Base64 data URIs.
     * This method will launch a [CreateDocFragment] to create a document designated by the user.
     * The file download will then be handled by the content provider based on the file name and
     * mime type chosen by the user.
     */
    private fun downloadBase64String() {
        val fileName = createBlobFileName()

        // With no attached activity, the chain short-circuits and nothing is shown.
        fragment.activity?.supportFragmentManager?.beginTransaction()
            ?.add(
                CreateDocFragment.newInstance(
                    mimeType = mimetype ?: "application/pdf",
                    defaultTitle = fileName,
                    fileContentDataURI = url.orEmpty(),
                    onCommit = this::saveFileToUri,
                    onSuccess = this::onSuccessfulDownload,
                    onError = { showDownloadError() }
                ),
                "CREATE_DOC_FRAGMENT"
            )
            ?.addToBackStack(null)
            ?.commit()
    }

    /**
     * Method that returns a default name for a blob document format.
     */
    private fun createBlobFileName(): String {
        // The name includes the time to the second, so repeated blob downloads get distinct
        // default titles unless they happen within the same second.
        val currentDateAndTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            .format(Date())
        return "Selredex_$currentDateAndTime"
    }

    /**
     * Download a file based on the provided parameters using the [DownloadManager].
     */
    private fun downloadFileUsingDownloadManager(
        url: String,
        contentDisposition: String,
        mimetype: String
    ) {
        // createFileName has already shown and logged the error when it returns null.
        val fileName = createFileName(url, contentDisposition, mimetype) ?: return
        // A null result also covers the case where the fragment has no activity.
        val request = fragment.activity?.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager
        if (request == null) {
            logger.atInternalAndExternalAudit().log(
                ErrorLogEvent.Other.fileDownloadError(
                    NullPointerException("DownloadManager is null"),
                    fileName
                )
            )
            showDownloadError()
            return
        }

        // A null request means createDownloadRequest has already shown and logged the error, so
        // this just returns.
        createDownloadRequest(fileName)?.let {
            try {
                // This is registered just before enqueue, so an exception thrown there is
                // attributed to the queue step.
                QueueExceptionHelper.registerExceptionThrowPoint(ExceptionThrowPoint.DOWNLOAD_MANAGER_QUEUE)
                val downloadId = request.enqueue(it)
                // Track this download ID so we know which download completed
                synchronized(this) {
                    // The id is removed again by downloadFinishedReceiver when the system reports
                    // completion.
                    downloadIds.add(downloadId)
                }
            } catch (exception: Exception) {
                logger.atInternalAndExternalAudit().log(
                    ErrorLogEvent.Other.fileDownloadError(exception, fileName)
                )
                showDownloadError()
                return
            }
        } ?: return

        // This is reached only after enqueue succeeded and the id is being tracked.
        onSuccessfulDownload(fileName)
    }

    /**
     * Method to display a Toast indicating the file download has started.
     *
     * @param fileName The name of the file being downloaded.
     */
    private fun onSuccessfulDownload(fileName: String = "", uriPath: String = "") {
        // The toast must be shown on the UI thread, and it is skipped if the fragment is detached.
        fragment.activity?.runOnUiThread {
            fragment.context?.let {
                val downloadingMsg = fragment.getResourceProvider()
                    .getString(R.string.ess_downloading_file_toast_message)
                Toast.makeText(it, "$downloadingMsg $fileName", Toast.LENGTH_LONG).show()
            }
        }

        logger.atInternalAndExternalAudit().log(
            AppBehaviorLogEvent.Ess.downloadedAFile(fileName+uriPath)
        )
    }

    /**
     * Method to write the file contents to the specified [Uri].
     */
    private fun saveFileToUri(uri: Uri, base64Data: ByteArray): Boolean {
        return try {
            // use closes the stream even when write throws. The exception then falls to the catch
            // block and false is returned.
            fragment.requireContext().contentResolver.openOutputStream(uri)?.use {
                it.write(base64Data)
                it.close()
            }
            true
        } catch (exception: Exception) {
            logger.atInternalAndExternalAudit().log(
                ErrorLogEvent.Other.fileDownloadError(exception, uri.path)
            )
            false
        }
    }

    /**
     * Check if download url is a Blob Data URI format String.
     */
    private fun isBlobFormatString(url: String): Boolean {
        // Example: "data:application/pdf;base64,JVBER..." matches. A plain https URL does not.
        return url.startsWith("data:") && url.contains("base64,")
    }

    /**
     * Create the Download Manager Request object based on the received parameters.
     */
    private fun createDownloadRequest(fileName: String): DownloadManager.Request? {
        return try {
            // The parse and header steps below are attributed to this throw point until the next
            // registration.
            QueueExceptionHelper.registerExceptionThrowPoint(ExceptionThrowPoint.INVALID_DOWNLOAD_URL)
            val request = DownloadManager.Request(Uri.parse(url)).apply {
                // WebView cookies are forwarded because the DownloadManager does not share the
                // WebView's cookie store, so downloads that need a session still work.
                addRequestHeader("cookie", url?.let { WebViewUtil.cookieManager.getCookie(it) })
                addRequestHeader("User-Agent", userAgent)
                // The notification stays visible after completion, so the user can open the file.
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                QueueExceptionHelper.registerExceptionThrowPoint(ExceptionThrowPoint.DOWNLOAD_FOLDER_ACCESS)
                // Files land under Downloads/Selredex/<fileName> on shared storage.
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/Selredex/$fileName")

                // The generic octet-stream type is replaced by the type implied by the extension.
                // For example, "report.pdf" becomes application/pdf. When the extension is
                // unknown, the original type is kept.
                if (TextUtils.equals(mimetype, "application/octet-stream") &&
                    !TextUtils.isEmpty(fileName)) {
                    val mimeTypeFromFileName = getMimeTypeFromFileName(fileName)
                    if (!TextUtils.isEmpty(mimeTypeFromFileName)) setMimeType(mimeTypeFromFileName)
                }
            }
            request
        } catch (exception: Exception) {
            logger.atInternalAndExternalAudit().log(
                ErrorLogEvent.Other.fileDownloadError(exception, fileName)
            )
            showDownloadError()
            null
        }
    }

    /**
     * Get the mimetype from the file name.
     */
    private fun getMimeTypeFromFileName(fileName: String): String? {
        // getFileExtensionFromUrl returns an empty string when there is no usable extension, and
        // the lookup then yields null.
        val extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(fileName)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFromUrl)
    }

    /**
     * Method that creates the file name that will be used for downloading the file based on the
     * parameters received from the HTML.
     */
    private fun createFileName(url: String, contentDisposition: String, mimetype: String): String? {
        val valueStart = "filename="
        // Example: 'attachment; filename="a.pdf"' gives the substring '"a.pdf"', which
        // sanitizeFileName then processes. Anything after the name in the header is included in
        // the substring.
        val i = contentDisposition.indexOf(valueStart)
        val fileName = if (i != -1) {
            val substring = contentDisposition.substring(i + valueStart.length)
            substring.sanitizeFileName()
        } else {
            // If no filename= is present, the name is inferred from the URL, the header and the
            // mime type.
            URLUtil.guessFileName(url, contentDisposition, mimetype)
        }

        return try {
            QueueExceptionHelper.registerExceptionThrowPoint(ExceptionThrowPoint.TRUNCATE_FILE_NAME)
            // Names longer than MAXIMUM_LENGTH_OF_FILE_NAME go through truncateFileName. If that
            // throws, the guessed name is tried instead.
            fileName!!.truncateFileName(MAXIMUM_LENGTH_OF_FILE_NAME)
        } catch (exception: Exception) {
            try {
                QueueExceptionHelper.registerExceptionThrowPoint(ExceptionThrowPoint.TRUNCATE_FILE_NAME)
                val defaultName = URLUtil.guessFileName(
                    url, contentDisposition, mimetype
                )
                defaultName!!.truncateFileName(MAXIMUM_LENGTH_OF_FILE_NAME)
            } catch (exception: Exception) {
                // An IllegalArgumentException from truncation gets the specific "too long"
                // message. Any other failure gets the generic error.
                if (exception is IllegalArgumentException) {
                    showDownloadError(R.string.filename_too_long_for_download)
                } else {
                    showDownloadError()
                }
                logger.atInternalAndExternalAudit().log(
                    ErrorLogEvent.Other.fileDownloadError(exception)
                )
                // Returning null tells the caller that the user has already been notified.
                null
            }
        }
    }

    /**
     * Method to display a Toast indicating a file download has failed.
     */
    private fun showDownloadError(
        @StringRes stringRes: Int = R.string.unexpected_error_message,
    ) {
        fragment.activity?.runOnUiThread {
            fragment.context?.let {
                Toast.makeText(
                    it,
                    fragment.getResourceProvider().getString(stringRes),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * Checks if the permissions to perform the download are granted.
     */
    private fun arePermissionsGranted(): Boolean {
        // Without a context, this reports false, which leads to a permission request instead of a
        // download.
        fragment.context ?: return false
        // From Android 13 (TIRAMISU), public Downloads needs no storage permission, so only older
        // versions ask the helper.
        return AppInfo.getVersionSDKInt() >= Build.VERSION_CODES.TIRAMISU ||
                !cameraAndStoragePermissionHelper.requiresStoragePermissions()
    }

    /**
     * Request the download permissions.
     */
    private fun requestDownloadPermissions() {
        // If the fragment does not implement the handler, no request is made and the saved
        // parameters wait unused.
        if (fragment is DownloadPermissionHandler) {
            fragment.requestDownloadPermission()
        }
    }

    /**
     * Dagger supplies the fragment at creation time through this factory. The permission helper is
     * field-injected separately.
     */
    @AssistedFactory
    interface Factory {
        fun create(@Assisted fragment: Fragment): DownloaderListener
    }

    companion object {

        /**
         * Max allowed string length for a mobile file name is 128 including the extension.
         */
        private const val MAXIMUM_LENGTH_OF_FILE_NAME: Int = 128
    }
}

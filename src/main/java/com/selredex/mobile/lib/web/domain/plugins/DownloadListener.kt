/*
 * Starts WebView file downloads through the system DownloadManager, and asks for write-storage
 * permission first when the checker says it is still needed. Each onDownloadStart call saves its
 * arguments in fields, so onDownloadPermissionGranted can replay the same download once the
 * permission result arrives. The ids of queued downloads go into a set. The completion receiver,
 * built at construction, removes finished ids and hides the activity's loading indicator when the
 * set is empty. That receiver is handed out through getDownloadFinishedReceiver, and this class
 * does not register it itself.
 */
package com.selredex.mobile.lib.web.domain.plugins

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.Toast

import androidx.core.app.ActivityCompat

import com.selredex.mobile.lib.extensions.sanitizeFileName
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogEvent
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.permissions.data.factory.PermissionCheckerFactory
import com.selredex.mobile.lib.permissions.domain.PermissionChecker
import com.selredex.mobile.lib.view.progress.Loadable
import com.selredex.mobile.lib.web.R
import com.selredex.mobile.lib.web.domain.util.PluginRequestCodes.DOWNLOAD_PERMISSION

import java.util.HashSet

/**
 * Usually built through createInstance, which supplies the permission checker from
 * PermissionCheckerFactory.
 */
@LogCtrl(module = LogModule.UTIL)
class DownloadListener(private val activity: Activity,
                       private val permissionChecker: PermissionChecker): android.webkit.DownloadListener {

    private val logger = getLogger(this)
    /**
     * This field and the mimetype, url and userAgent fields hold the arguments of the latest
     * onDownloadStart call; they stay null until the first call.
     */
    private var contentDisposition: String? = null
    private var contentLength: Long = 0
    private var downloadFinishedReceiver: BroadcastReceiver? = null
    /**
     * Ids of downloads this listener queued that have not yet been reported complete; an empty set
     * means no download is pending.
     */
    private val downloadIds = HashSet<Long>()
    private var mimetype: String? = null
    private var url: String? = null
    private var userAgent: String? = null

    /**
     * Building the receiver here means getDownloadFinishedReceiver returns it from construction
     * on.
     */
    init {
        setupOnDownloadFinished()
    }

    private fun setupOnDownloadFinished() {
        downloadFinishedReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                    // -1 is the default when the extra is missing, and only positive ids are
                    // removed; an id that is not in the set leaves it unchanged.
                    val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    if (id > 0) downloadIds.remove(id)
                    // Runs after every completion broadcast, so one that arrives while the set is
                    // already empty also hides the loading indicator.
                    if (activity is Loadable && downloadIds.isEmpty())
                        activity.hideLoading()
                }
            }
        }
    }

    fun getDownloadFinishedReceiver(): BroadcastReceiver? {
        return downloadFinishedReceiver
    }

    /**
     * Precondition: onDownloadStart must have run before, or the !! casts throw
     * NullPointerException. The permission check runs again, so a download is re-requested if the
     * permission is still missing.
     */
    fun onDownloadPermissionGranted() {
        onDownloadStart(url!!, userAgent!!, contentDisposition!!, mimetype!!, contentLength)
    }

    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {

        // The arguments are saved before the permission check so that a later grant can replay
        // them.
        this.url = url
        this.userAgent = userAgent
        this.contentDisposition = contentDisposition
        this.mimetype = mimetype
        this.contentLength = contentLength

        //Exit out if permissions aren't granted yet.
        if (!checkAndRequestPermissions()) return

        val request = DownloadManager.Request(Uri.parse(url))
        // Sends the WebView's cookies for this URL and the page's user agent, so the server sees
        // the same session that the page used.
        request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url))
        request.addRequestHeader("User-Agent", userAgent)
        // The notification shows while the download runs and stays after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

        // Example: "attachment; filename=report.pdf" has its index at "filename=". Adding 9 skips
        // that text and leaves "report.pdf", which is then sanitized. Without the key, URLUtil
        // guesses a name from the URL and mime type.
        val index = contentDisposition.indexOf("filename=")
        val filename = if (index != -1) {
            val fileName = contentDisposition.substring(index + 9)
            fileName.sanitizeFileName()
        } else URLUtil.guessFileName(url, contentDisposition, mimetype)

        // The file goes into a fixed subfolder of the public Downloads directory.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/ExampleCorp/$filename")

        // A generic octet-stream type is replaced by the type looked up from the file extension,
        // e.g. "report.pdf" gives "application/pdf". If the lookup fails, the request's type stays
        // unset.
        if (TextUtils.equals(mimetype, "application/octet-stream")) {
            if (!TextUtils.isEmpty(filename)) {
                val calculatedMimeType = getMimeTypeFromFileName(filename)
                if (!TextUtils.isEmpty(calculatedMimeType)) {
                    request.setMimeType(calculatedMimeType)
                }
            }
        }

        (activity.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager)?.let { downloadManager ->
            val id = downloadManager.enqueue(request)
            // The id is recorded right after enqueue so that the completion broadcast can clear
            // it.
            downloadIds.add(id)
            if (activity is Loadable)
                activity.showLoading()
            Toast.makeText(activity.applicationContext, activity.getString(R.string.esslib_downloading_file_msg) + filename, Toast.LENGTH_LONG).show()
            logger.atAnalytics().log(AppBehaviorLogEvent.Ess.downloadedAFile(filename) as LogEvent)
        } ?: run {
            logger.atAnalytics().log(ErrorLogEvent.Other.fileDownloadError("NullPointerException", null, filename) as LogEvent)
        }
    }

    /**
     * Returns null when no mime type is known for the extension.
     */
    private fun getMimeTypeFromFileName(filename: String?): String? {
        val fileExtension = filename?.let { MimeTypeMap.getFileExtensionFromUrl(it) }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
    }

    /**
     * Returns true when the download can go ahead. It returns false after it has fired a
     * permission request.
     */
    private fun checkAndRequestPermissions(): Boolean {
        return if (permissionChecker.requiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestDownloadPermissions()
            false
        } else
            true
    }

    /**
     * The request code lets the activity's permission-result callback tell this request apart from
     * other plugin requests.
     */
    private fun requestDownloadPermissions() {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), DOWNLOAD_PERMISSION)
    }

    companion object {
        fun createInstance(activity: Activity): DownloadListener {
            return DownloadListener(activity, PermissionCheckerFactory.getInstance(activity))
        }
    }
}

/*
 * Lets the user choose where to save a file through the system create-document picker. It then
 * decodes the base64 payload held in url and passes the bytes to a writer supplied by the caller.
 * All setters must run before the fragment is added, because onCreate registers the contract with
 * mimeType and launches the picker with fileName. When the picker returns, either the success or
 * the error callback runs, and the fragment then removes itself.
 */
package com.selredex.mobile.lib.rateapp.ui.download

import android.net.Uri
import android.os.Bundle
import android.util.Base64
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger

class CreateDocFragment : Fragment() {

    /**
     * Read only once, when onCreate registers the contract, so changing it after onCreate does not
     * affect the picker.
     */
    private var mimeType: String = "application/pdf"
    private var fileName: String = "selredex"
    /**
     * Only the text after the first "base64," is decoded; if that marker is missing,
     * substringAfter returns the whole string and all of it is decoded.
     */
    private var url: String = ""
    /**
     * The default returns false, so without a writer every chosen location ends in
     * showDownloadError.
     */
    private var saveFileToUri: (Uri, ByteArray) -> Boolean = { _, _ -> false }
    private var onSuccessfulDownload: (fileName: String, filePath: String) -> Unit = { _, _ -> }
    private var showDownloadError: () -> Unit = {}
    private lateinit var createDocumentLauncher: ActivityResultLauncher<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Activity Result API requires registration before the fragment is started, which is
        // why this happens in onCreate.
        createDocumentLauncher = registerForActivityResult(
            ActivityResultContracts.CreateDocument(mimeType)
        ) { saveAsUri ->
            if (saveAsUri != null) {
                try {
                    // Malformed base64 makes decode throw, which reaches the catch below and
                    // reports an error.
                    val decodedString = Base64.decode(
                        url.substringAfter("base64,"),
                        Base64.DEFAULT
                    )

                    if (saveFileToUri(saveAsUri, decodedString)) {
                        // If the Uri has no path, the !! throws; that exception, and any exception
                        // from onSuccessfulDownload, is caught below and shown as an error.
                        onSuccessfulDownload(fileName, saveAsUri.path!!)
                    } else {
                        showDownloadError()
                    }
                } catch (ex: Exception) {
                    this.getLogger().atInternalAndExternalAudit()
                        .log(ErrorLogEvent.Other.fileDownloadError(ex))
                    showDownloadError()
                }
            }
            // Runs after a cancelled pick (null Uri) and after a finished one, so the fragment
            // lasts for one picker round; commitNow removes it synchronously.
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitNow()
        }
        // Launched on the first create only: a recreated fragment gets the open picker's result
        // through the launcher registered above.
        if (savedInstanceState == null) createDocumentLauncher.launch(fileName)
    }

    fun setMimeType(mimeType: String) {
        this.mimeType = mimeType
    }

    fun setFileName(fileName: String) {
        this.fileName = fileName
    }

    fun setSaveFileToUri(action: (Uri, ByteArray) -> Boolean) {
        saveFileToUri = action
    }

    fun setUrl(url: String) {
        this.url = url
    }

    fun setOnSuccessfulDownload(action: (fileName: String, filePath: String) -> Unit) {
        onSuccessfulDownload = action
    }

    fun setShowDownloadError(action: () -> Unit) {
        showDownloadError = action
    }

    companion object {
        const val TAG = "CREATE_DOC_FRAGMENT"

        /**
         * Applies every setter before the fragment is attached, so onCreate sees the caller's MIME
         * type, name and callbacks.
         */
        fun newInstance(
            mimeType: String,
            fileName: String,
            url: String,
            saveFileUri: (Uri, ByteArray) -> Boolean,
            onSuccessfulDownload: (fileName: String, filePath: String) -> Unit,
            showDownloadError: () -> Unit
        ) = CreateDocFragment().apply {
            setMimeType(mimeType)
            setFileName(fileName)
            setUrl(url)
            setSaveFileToUri(saveFileUri)
            setOnSuccessfulDownload(onSuccessfulDownload)
            setShowDownloadError(showDownloadError)
        }
    }
}

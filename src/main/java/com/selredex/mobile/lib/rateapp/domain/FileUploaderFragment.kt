/*
 * Connects a web page's file request to the Android pickers and hands the chosen files back to the
 * page. chooseFile stores the page's callback, the picker options and the view used for permission
 * prompts, and decides whether to offer video capture. It then either asks for camera and storage
 * permissions through fileUploadLauncher or goes straight to handleFileSelection.
 * handleFileSelection makes a temporary photo target, builds one chooser from camera intents and a
 * document picker, and starts fileChooserLauncher. That launcher passes the resulting Uris to
 * filePathCallback; if the fragment was recreated in the meantime, it logs the lost request and
 * shows a toast instead.
 */
package com.selredex.mobile.lib.rateapp.domain

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.selredex.mobile.lib.appinfo.domain.DeviceMetaData
import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.extensions.getOk
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.permissions.data.factory.PermissionCheckerFactory
import com.selredex.mobile.lib.permissions.data.factory.PermissionHelperFactory
import com.selredex.mobile.lib.permissions.domain.CameraAndStoragePermissionHelper
import com.selredex.mobile.lib.permissions.domain.PermissionChecker
import com.selredex.mobile.lib.resources.R
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import javax.inject.Inject
import android.widget.Toast as AndroidToast

@AndroidEntryPoint
@LogCtrl(module = LogModule.GUI)
class FileUploaderFragment : Hilt_FileUploaderFragment() {
    companion object {
        /**
         * Added to the app's package name to form the authority passed to
         * EssLibFileProvider.getUriForFile.
         */
        private const val AUTHORITY_SUFFIX = ".esslib.fileprovider"
    }

    @Inject
    lateinit var cameraAndStoragePermissionHelper: CameraAndStoragePermissionHelper

    /**
     * Lazy so that the lateinit helper is read only after Hilt has injected it; reading it earlier
     * would throw.
     */
    private val permissions by lazy { cameraAndStoragePermissionHelper.getCameraAndStoragePermissions() }

    /**
     * Set only by chooseFile and not saved in the Bundle, so after the fragment is recreated it is
     * null; the result handler reads that as the page's request being lost.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserParams: WebChromeClient.FileChooserParams? = null
    /**
     * Where the camera writes the photo; handleFileSelection clears it on each call, and the
     * result handler returns it when the result looks like a camera capture.
     */
    private var outputFileUri: Uri? = null
    private var shouldDisplayVideoChooser = false
    private var permissionHelperContentView: View? = null
    /**
     * Used only in the audit log, so a lost file request can be tied to the page that made it.
     */
    private var webUrl: String? = null
    private var permissionChecker: PermissionChecker? = null

    private val logger: Logger = getLogger()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // chooseFile does nothing while this is null, so it must be called after the fragment is
        // attached.
        permissionChecker = PermissionCheckerFactory.getInstance(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the same key that onSaveInstanceState writes, so the URL is still known after the
        // fragment is recreated.
        webUrl = savedInstanceState?.getString("drfuf_webview_url")
    }

    private fun isFromCamera(activityResult: ActivityResult): Boolean {
        val data = activityResult.data
        // Because && binds tighter than ||, this is true when the result has neither a data Uri
        // nor clipData, or when its action is image capture. Camera apps that write to
        // EXTRA_OUTPUT often return no Uri, and a null intent also counts as camera: null?.data ==
        // null is true.
        return data?.data == null && data?.clipData == null || data?.action == MediaStore.ACTION_IMAGE_CAPTURE
    }

    /**
     * Registered when the property is initialised, since activity-result launchers must be
     * registered before the fragment is started.
     */
    private val fileChooserLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (filePathCallback == null) {
                // The callback is gone, so the page cannot be answered; the log records whether
                // camera or picker was in use.
                atInternalAndExternalAudit(logger).log(
                    ErrorLogEvent.Ess.webActivityDestroyedOnFileSelection(
                        fileSelectionType = if (isFromCamera(result)) "Camera" else "File chooser",
                        deviceName = DeviceMetaData.getDeviceName(),
                        deviceOSVersion = DeviceMetaData.getDeviceOSVersion(),
                        url = webUrl ?: "N/A"
                    )
                )
                showLowMemoryError()
            } else {
                if (result.resultCode.getOk()) {
                    @Suppress("UNCHECKED_CAST")
                    val results = if (isFromCamera(result)) arrayOf(outputFileUri) as Array<Uri>
                    else getFileChooserResult(result.data)
                    filePathCallback!!.onReceiveValue(results)
                } else {
                    // Passing null tells the WebView the request was cancelled, so it can accept a
                    // new file request.
                    filePathCallback!!.onReceiveValue(null)
                }
            }
        }

    private val fileUploadLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->

            val permissionHelper =
                permissionHelperContentView?.let {
                    PermissionHelperFactory.getInstance(
                        requireActivity(),
                        it
                    )
                }

            when {
                // An empty result map, as when the request is interrupted, is handled like a
                // denial.
                results.isEmpty() || results.containsValue(false) -> {
                    if (filePathCallback != null) {
                        filePathCallback?.onReceiveValue(null)
                    } else {
                        atInternalAndExternalAudit(logger).log(
                            ErrorLogEvent.SystemAccess.fileAccessPermissionError(
                                Exception("File storage/Camera Permissions denied, but file path callback is null")
                            )
                        )
                    }

                    // The explanation is shown only when chooseFile was given a content view to
                    // build the helper from.
                    permissionHelper?.handlePermissionDenied(
                        getResourceProvider().getString(
                            R.string.permission_explanation_access_camera_and_storage_upload_file
                        ), *permissions
                    )
                }
                else -> handleFileSelection()
            }
        }

    fun chooseFile(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
        permissionHelperContentView: View?
    ) {
        this.filePathCallback = filePathCallback
        this.fileChooserParams = fileChooserParams
        this.permissionHelperContentView = permissionHelperContentView
        // Video capture is offered when any accepted type is or maps to a video MIME type, or when the
        // page gives no types or a blank first type, meaning any file is allowed. For example,
        // accept ".mp4" maps to "video/mp4" and turns it on.
        shouldDisplayVideoChooser =
            fileChooserParams?.let { params ->
                params.acceptTypes.any { fileType ->
                    fileType.trim().startsWith("video/", ignoreCase = true) ||
                    MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileType.removePrefix("."))
                        ?.contains("video") == true
                } || (params.acceptTypes.isNotEmpty() && params.acceptTypes[0].isEmpty()) || params.acceptTypes.isEmpty()
            } ?: false

        // Permissions are requested only when the checker reports them missing; otherwise the
        // chooser opens at once.
        permissionChecker?.let {
            when (it.requiresPermissions(*permissions)) {
                true -> fileUploadLauncher.launch(permissions)
                false -> handleFileSelection()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes "N/A" when no URL is known, so the restored value is never null.
        outState.putString("drfuf_webview_url", webUrl ?: "N/A")
    }

    private fun handleFileSelection() {
        // Cleared first so that, if file creation fails, the previous request's Uri is not reused
        // and no camera intents are added.
        outputFileUri = null
        try {
            outputFileUri = EssLibFileProvider.getUriForFile(
                requireActivity(),
                requireActivity().packageName + AUTHORITY_SUFFIX,
                createImageFile()
            )
        } catch (e: IOException) {
            // A failed file creation is only logged; the chooser still opens, just without camera
            // entries.
            atInternalAndExternalAudit(logger).log(
                ErrorLogEvent.SystemAccess.fileSelectionError(e)
            )
        } catch (e: IllegalArgumentException) {
            atInternalAndExternalAudit(logger).log(
                ErrorLogEvent.SystemAccess.fileSelectionError(e)
            )
        }

        val intentList = mutableListOf<Intent>()

        if (outputFileUri != null) {
            val imageCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val videoCaptureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            // Builds one intent per installed camera activity, each aimed at that exact component
            // and told to save to outputFileUri.
            val listCam = requireActivity().packageManager
                .queryIntentActivities(imageCaptureIntent, 0)
            for (res in listCam) {
                val packageName = res.activityInfo.packageName
                val intent = Intent(imageCaptureIntent)
                intent.component = ComponentName(packageName, res.activityInfo.name)
                intent.setPackage(packageName)
                intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                intentList.add(intent)
                // Inside the loop, so the video intent is added once for each camera activity
                // found.
                if (shouldDisplayVideoChooser) {
                    intentList.add(videoCaptureIntent)
                }
            }
        }

        // Gets file access intents for access other than camera.
        val filesAccessIntent =
            Intent().apply {
                // Accepts every type, whatever the page's acceptTypes list says.
                type = "*/*"
                action = Intent.ACTION_GET_CONTENT
                if (fileChooserParams?.mode ==
                    WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
                ) {
                    // Multiple selection is allowed only when the page asked for it.
                    putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
                }
            }

        // Creates file chooser that will have all access intents described above.
        val chooserIntent = Intent.createChooser(
            filesAccessIntent,
            getResourceProvider().getString(R.string.dev_jira_esslib_select_source_title)
        ).apply {
            // The camera and video intents appear as extra choices next to the document picker.
            putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())
        }

        // Recorded just before launch, for the audit log if the fragment is recreated while the
        // chooser is open.
        webUrl = (permissionHelperContentView as? WebView)?.url

        fileChooserLauncher.launch(chooserIntent)
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The timestamp is only a prefix; createTempFile adds its own unique part, so calls in the
        // same millisecond get different names.
        val imageFile = "img_" + System.currentTimeMillis()
        val imageFileSuffix = ".jpg"
        // getExternalFilesDir can return null, and createTempFile then uses the default temporary
        // directory.
        val storageDir =
            requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(imageFile, imageFileSuffix, storageDir)
    }

    private fun showLowMemoryError() {
        // Told to the user when a file result arrives after the pending request was lost.
        AndroidToast.makeText(
            requireActivity().applicationContext,
            R.string.ess_lib_low_memory_error_alert_message,
            AndroidToast.LENGTH_LONG
        )
            .show()
    }

    /**
     * Gets the result from an onActivityResult file chooser call.
     *
     * @param data Intent sent back after the call.
     * @return The file Uri(s) stored in the data.
     */
    private fun getFileChooserResult(data: Intent?): Array<Uri>? = data?.let {
        // Multiple files selected.
        val clipData = it.clipData
        // Checked before data because a multi-selection returns every item in clipData; three
        // picked files give an array of three Uris.
        clipData?.let { clip ->
            return Array(clip.itemCount) { i -> clip.getItemAt(i).uri }
        }

        // Only one file selected.
        if (it.data != null) {
            return arrayOf(it.data!!)
        }

        // No file selected.
        return null
    }
}

/*
 * Serves a WebView file chooser request from a fragment with no layout of its own. chooseFile
 * stores the callback, params and view, and decides from the accept types whether to offer video
 * capture. It then requests camera and storage permissions through fileUploadLauncher, or goes
 * straight to handleFileSelection when they are already held. handleFileSelection makes a temp
 * JPEG behind a content URI, offers camera apps that write to it next to a GET_CONTENT picker, and
 * launches the chooser. fileChooserLauncher hands the picked URIs, the camera URI or null back to
 * the stored callback; webUrl is kept in saved state only for logging a lost request.
 */
package com.selredex.mobile.lib.web.domain.plugins

import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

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
import com.selredex.mobile.lib.web.domain.util.EssLibFileProvider

import dagger.hilt.android.AndroidEntryPoint

import java.io.File
import java.io.IOException

import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
@LogCtrl(LogModule.GUI)
internal class FileUploaderFragment : Hilt_FileUploaderFragment() {

  /**
   * Set by chooseFile and read by handleFileSelection, which turns on multiple selection only for
   * MODE_OPEN_MULTIPLE.
   */
  private var fileChooserParams: FileChooserParams? = null

  /**
   * Gets the chosen URIs, or null on cancel or denial. It is not put into the saved state, so
   * after the fragment is recreated it is null, and the result launcher treats the request as
   * lost.
   */
  private var filePathCallback: ValueCallback<Array<Uri?>>? = null

  /**
   * Points at the temp image file made for camera capture. It is what gets returned when a result
   * is judged to come from the camera, and it stays null when the file could not be made.
   */
  private var outputFileUri: Uri? = null

  /**
   * Used to build the permission helper on denial, and read as a WebView to record the page URL.
   */
  private var permissionHelperContentView: View? = null

  /**
   * Recomputed on every chooseFile call, so an earlier request never carries over.
   */
  private var shouldDisplayVideoChooser = false

  @Inject
  lateinit var cameraAndStoragePermissionHelper: CameraAndStoragePermissionHelper

  private var permissionChecker: PermissionChecker? = null

  /**
   * Lazy because the injected helper is only ready after injection; the same array is used for
   * both the check and the request.
   */
  private val permissions by lazy { cameraAndStoragePermissionHelper.getCameraAndStoragePermissions() }

  private val logger: Logger = getLogger()

  private var webUrl: String? = null

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Needs the activity, so it is made here; while it is null, chooseFile does nothing.
    permissionChecker = PermissionCheckerFactory.getInstance(requireActivity())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    if (savedInstanceState != null) {
      webUrl = savedInstanceState.getString(KEY_EXTRA_WEB_URL)
    }
  }

  // A result without a returned uri or clip data is treated as coming from the camera
  @Suppress("ComplexCondition")
  private fun isFromCamera(activityResult: ActivityResult): Boolean {
    var fromCamera = true
    // A result that carries a URI or clip data counts as camera only when its action is
    // ACTION_IMAGE_CAPTURE; a result with no data intent at all stays camera.
    if (activityResult.data != null && (activityResult.data?.data != null || activityResult.data?.clipData != null)) {
      fromCamera = activityResult.data?.action != null &&
          activityResult.data?.action.equals(MediaStore.ACTION_IMAGE_CAPTURE)
    }
    return fromCamera
  }

  fun chooseFile(
    filePathCallback: ValueCallback<Array<Uri?>>?,
    fileChooserParams: FileChooserParams?,
    permissionHelperContentView: View?,
  ) {
    this.filePathCallback = filePathCallback
    this.fileChooserParams = fileChooserParams
    this.permissionHelperContentView = permissionHelperContentView

    shouldDisplayVideoChooser = false
    fileChooserParams?.apply {
      acceptTypes.forEach {
        // Accept types may come as extensions with a leading dot, so the dot is dropped before the
        // MIME lookup; entries that are already MIME types are used as they are, unknown ones give null.
        val mime = if (it.contains("/")) it else MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.removePrefix("."))
        if (mime?.contains("video") == true) {
          shouldDisplayVideoChooser = true
        }
      }

      shouldDisplayVideoChooser = when {
        acceptTypes.isEmpty() -> true
        acceptTypes[0].isEmpty() -> true
        else -> shouldDisplayVideoChooser
      }
    }
    // Local copy so the nullable field can be smart-cast.
    val permissionChecker = permissionChecker
    if (permissionChecker != null) {
      // If any permission is missing, all of them are requested, and the flow carries on in
      // fileUploadLauncher's callback.
      if (permissionChecker.requiresPermissions(*permissions)) {
        fileUploadLauncher.launch(permissions)
      } else {
        handleFileSelection()
      }
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putString(KEY_EXTRA_WEB_URL, webUrl ?: "N/A")
  }

  private fun handleFileSelection() {
    // Cleared first so that a failure below can't reuse the file from an earlier request.
    outputFileUri = null

    try {
      // The authority is the package name plus AUTHORITY_SUFFIX. Either caught exception is logged
      // and leaves outputFileUri null, so the chooser then shows only the file picker.
      outputFileUri = EssLibFileProvider.getUriForFile(
        requireActivity(),
        requireActivity().packageName + AUTHORITY_SUFFIX,
        createImageFile(),
      )
    } catch (e: IOException) {
      logger.atInternalAndExternalAudit().log(ErrorLogEvent.SystemAccess.fileSelectionError(e))
    } catch (e: IllegalArgumentException) {
      logger.atInternalAndExternalAudit().log(ErrorLogEvent.SystemAccess.fileSelectionError(e))
    }

    val intentList = mutableListOf<Intent>().apply {
      if (outputFileUri != null) {
        val captureImage = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val captureVideo = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        val listCameraApps: List<ResolveInfo> =
          requireActivity().packageManager.queryIntentActivities(captureImage, 0)
        // Builds one explicit capture intent for each camera app, and each one writes its photo to
        // outputFileUri through EXTRA_OUTPUT.
        for (res in listCameraApps) {
          val packageName = res.activityInfo.packageName
          val intent = Intent(captureImage)
          intent.component = ComponentName(packageName, res.activityInfo.name)
          intent.setPackage(packageName)
          intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
          add(intent)
          if (shouldDisplayVideoChooser) {
            add(captureVideo)
          }
        }
      }
    }

    val fileChooserIntent = Intent().apply {
      // Any MIME type is offered, whatever the page's accept types are.
      type = "*/*"
      action = Intent.ACTION_GET_CONTENT
      if (fileChooserParams != null && fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE) {
        putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
      }
    }

    val chooserIntent = Intent.createChooser(
      fileChooserIntent,
      getResourceProvider().getString(com.selredex.mobile.lib.resources.R.string.dev_jira_esslib_select_source_title),
    )
    // The camera intents appear in the chooser next to the content picker.
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
    // Recorded before launch so the URL can be logged if the result arrives after the fragment was
    // recreated.
    webUrl = (permissionHelperContentView as? WebView)?.url
    fileChooserLauncher.launch(chooserIntent)
  }

  /**
   * The timestamp prefix plus the random part added by createTempFile keeps names distinct. A null
   * external pictures dir makes createTempFile fall back to the default temp directory.
   */
  @Throws(IOException::class)
  private fun createImageFile(): File =
    File.createTempFile(
      "img_" + System.currentTimeMillis(),
      ".jpg",
      requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES),
    )

  /**
   * Registered as a property initializer so registration happens before the fragment is created,
   * as the Activity Result API requires.
   */
  private val fileChooserLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
      when (filePathCallback == null) {
        true -> {
          logger.atInternalAndExternalAudit().log(
            ErrorLogEvent.Ess.webActivityDestroyedOnFileSelection(
              fileSelectionType = if (isFromCamera(activityResult)) "Camera" else "File chooser",
              deviceName = DeviceMetaData.getDeviceName(),
              deviceOSVersion = DeviceMetaData.getDeviceOSVersion(),
              url = webUrl ?: "N/A",
            ),
          )
          showLowMemoryError()
        }

        else -> when (getOk(activityResult.resultCode)) {
          true -> {
            val uris = when {
              isFromCamera(activityResult) -> {
                arrayOf(outputFileUri)
              }

              else -> {
                getFileChooserResult(activityResult.data)
              }
            }
            filePathCallback?.onReceiveValue(uris)
          }

          else -> {
            // Null tells the WebView the request ended with no files.
            filePathCallback?.onReceiveValue(null)
          }
        }
      }
    }

  private fun showLowMemoryError() {
    Toast.makeText(
      requireActivity().applicationContext,
      com.selredex.mobile.lib.resources.R.string.ess_lib_low_memory_error_alert_message,
      Toast.LENGTH_LONG,
    ).show()
  }

  /**
   * Clip data wins over the single data URI: two clip items give two URIs, a lone data URI gives
   * one, and neither gives null.
   */
  private fun getFileChooserResult(data: Intent?): Array<Uri?>? {
    var result: Array<Uri?>? = null
    data?.apply {
      val clipData: ClipData? = data.clipData
      val dataUri: Uri? = data.data

      when {
        clipData != null -> {
          // Starts from a placeholder array of clip size, then maps each index to that item's URI.
          result = Array<Uri?>(clipData.itemCount) { i ->
            null
          }.mapIndexed { i, _ ->
            clipData.getItemAt(i).uri
          }.toTypedArray()
        }

        dataUri != null -> {
          result = arrayOf(data.data)
        }

        else -> {
          result = null
        }
      }
    }
    return result
  }

  private val fileUploadLauncher =
    registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionResult ->
      val permissionHelper = permissionHelperContentView?.let {
        PermissionHelperFactory.getInstance(
          requireActivity(),
          it,
        )
      }
      when (permissionResult != null) {
        true -> {
          // An empty result or any single denial counts as a denial of the whole request.
          if (permissionResult.entries.isEmpty() || permissionResult.containsValue(false)) {
            if (filePathCallback != null) {
              filePathCallback?.onReceiveValue(null)
            } else {
              logger.atInternalAndExternalAudit().log(
                ErrorLogEvent.SystemAccess.fileAccessPermissionError(
                  Exception("File storage/Camera Permissions denied, but file path callback is null"),
                ),
              )
            }
            // Shown after the callback has been answered, explaining why camera and storage access
            // are needed.
            permissionHelper?.handlePermissionDenied(
              getResourceProvider().getString(com.selredex.mobile.lib.resources.R.string.permission_explanation_access_camera_and_storage_upload_file),
              *permissions,
            )
          } else {
            // With every permission granted, the same selection flow runs as when they were
            // already held.
            handleFileSelection()
          }
        }

        else -> {}
      }
    }

  companion object {
    /**
     * Appended to the package name to form the file provider authority.
     */
    private const val AUTHORITY_SUFFIX = ".esslib.fileprovider"
  }
}

/**
 * Bundle key under which the page URL survives recreation.
 */
private const val KEY_EXTRA_WEB_URL = "fuf_webview_url"

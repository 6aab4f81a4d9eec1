/*
 * Fragment that answers WebView file-input requests by launching a chooser and returning the
 * picked URIs through the WebView's callback. chooseFile first checks storage and camera
 * permissions. It then creates a temporary image file exposed through a FileProvider so camera
 * apps can write to it, and offers those camera apps alongside a generic content picker.
 * onActivityResult routes the result by request code, either to the array callback from chooseFile
 * or to the single-URI callback from chooseFileOld. onAttach must run before either chooser, since
 * it sets the activity and permission checker they use.
 */
package com.selredex.mobile.esslib.browser.plugins;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.selredex.mobile.esslib.R;
import com.selredex.mobile.lib.permissions.domain.PermissionChecker;
import com.selredex.mobile.lib.permissions.data.factory.PermissionCheckerFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileUploader extends Fragment {

  /**
   * Appended to the package name to form the FileProvider authority, which getUriForFile resolves
   * against the provider registered for the app.
   */
  private static final String AUTHORITY_SUFFIX = ".esslib.fileprovider";
  private static final String FILE_UPLOADER_TAG = "file_upload";
  private static final String FILE_UPLOADER_CONTENT_TYPE = "*/*";
  private static final String CAMERA_CAPTURED_IMAGE_FILE_NAME_PREFIX = "img_";
  private static final String CAMERA_CAPTURED_IMAGE_FILE_TYPE = ".jpg";
  private static final int API_FILE_REQUEST_CODE = 23489;
  private static final int API_PRE_21_FILE_REQUEST_CODE = 23490;
  private static final int READ_WRITE_PICTURES_PERMISSIONS_REQUEST_CODE = 23492;

  private Uri outputFileUri;
  private ValueCallback<Uri[]> filePathCallback;
  private ValueCallback<Uri> oldFilePathCallback;

  private Activity activity;

  private PermissionChecker permissionChecker;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    activity = getActivity();
    permissionChecker = PermissionCheckerFactory.getInstance(getActivity());
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public boolean chooseFile(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams){
    // Saved first; onActivityResult reads it when the chooser returns.
    this.filePathCallback = filePathCallback;
    String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    // When either permission is missing, this asks for both and returns false without opening a
    // chooser; the file request is not retried here.
    if(permissionChecker.requiresPermissions(permissions)){
      ActivityCompat.requestPermissions(activity, permissions, READ_WRITE_PICTURES_PERMISSIONS_REQUEST_CODE);
      return false;
    }

    // Cleared first, so a failed file creation leaves it null and the camera options are left out
    // of the chooser.
    outputFileUri = null;

    try {
      outputFileUri = FileProvider.getUriForFile(activity, activity.getPackageName() + AUTHORITY_SUFFIX, createImageFile());
    } catch (IOException e) {
      Log.e(FILE_UPLOADER_TAG, "Could not create image file. " + e.getMessage());
    }

    List<Intent> intentList = new ArrayList<>();

    if (outputFileUri != null) {

      Intent cameraCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // One explicit intent is built per camera app so each appears as its own option, and all of
      // them write to the same output URI.
      List<ResolveInfo> activityList = activity.getPackageManager().queryIntentActivities(cameraCaptureIntent, 0);

      for (ResolveInfo resolveInfo : activityList) {

        String packageName = resolveInfo.activityInfo.packageName;

        Intent intent = new Intent(cameraCaptureIntent);
        intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
        intent.setPackage(packageName);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);

        intentList.add(intent);
      }
    }

    Intent contentIntent = new Intent();
    contentIntent.setType(FILE_UPLOADER_CONTENT_TYPE);
    contentIntent.setAction(Intent.ACTION_GET_CONTENT);
    // Multiple selection is requested only when the page's input asks for it; the picked files
    // then arrive as ClipData.
    if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)  {
      contentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
    }
    Intent chooserIntent = Intent.createChooser(contentIntent, activity.getString(R.string.esslib_select_source_title));
    // The camera intents appear as extra entries next to the picker; with no camera apps the array
    // is empty.
    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));
    startActivityForResult(chooserIntent, API_FILE_REQUEST_CODE);

    return true;
  }

  /**
   * The millisecond timestamp plus the random part added by createTempFile gives names of the form
   * "img_<millis><random>.jpg" in the public Pictures directory.
   */
  private File createImageFile() throws IOException {
    String timeStamp = String.valueOf(System.currentTimeMillis());
    String imageFileName = CAMERA_CAPTURED_IMAGE_FILE_NAME_PREFIX + timeStamp;
    File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

    return File.createTempFile(imageFileName, CAMERA_CAPTURED_IMAGE_FILE_TYPE, storageDir);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    switch (requestCode) {
      case API_FILE_REQUEST_CODE:
        // A null callback at this point is treated as lost state: a low-memory message is shown
        // and nothing is returned to the page.
        if(filePathCallback == null) {
          showLowMemoryError();
          return;
        }

        if(resultCode == Activity.RESULT_OK){
          // No data, or data with neither a URI nor ClipData, means the camera wrote into
          // outputFileUri. Because && binds tighter than ||, this reads as data == null || (no URI
          // && no ClipData).
          boolean isCapture = data == null || data.getData() == null && data.getClipData() == null;

          if(!isCapture){
            String action = data.getAction();
            // A returned intent whose action is the capture action is also taken as a camera
            // result.
            isCapture = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
          }

          Uri[] fileUri = isCapture ? new Uri[]{outputFileUri} : getFileChooserResult(data);
          this.filePathCallback.onReceiveValue(fileUri);
          return;
        }

        // A cancelled or failed pick still answers the callback, with null, so the page receives
        // an empty selection.
        filePathCallback.onReceiveValue(null);
        break;
      case API_PRE_21_FILE_REQUEST_CODE:
        if(oldFilePathCallback == null) {
          showLowMemoryError();
          return;
        }

        if(resultCode == Activity.RESULT_OK){
          Uri fileUri = getFileChooserResult(data)[0];
          oldFilePathCallback.onReceiveValue(fileUri);
          return;
        }
        oldFilePathCallback.onReceiveValue(null);
        break;
    }
  }

  private void showLowMemoryError(){
    Toast.makeText(activity.getApplicationContext(), R.string.esslib_low_memory_error, Toast.LENGTH_LONG).show();
  }

  /**
   * Prefers ClipData, which holds every item of a multiple selection, over the single data URI;
   * returns null when the intent carries neither.
   */
  private Uri [] getFileChooserResult(Intent intent){
    ClipData clipData = intent.getClipData();
    Uri dataUri = intent.getData();
    Uri[] fileUri = null;
    if (clipData != null) {
      //get the number of selected files
      int count = clipData.getItemCount();
      fileUri = new Uri[count];
      //loop through clip data to get all the files and save it
      for (int i = 0; i < count; i++) {
        ClipData.Item item = clipData.getItemAt(i);
        Uri uri = item.getUri();
        fileUri[i] = uri;
      }
    } else if (dataUri != null) {
      fileUri = new Uri[]{intent.getData()};
    }
    return fileUri;
  }

  /**
   * Legacy single-file path: the chosen URI is delivered through oldFilePathCallback under its own
   * request code, with no camera option and no permission check.
   */
  public void chooseFileOld(ValueCallback<Uri> uploadMsg) {
    oldFilePathCallback = uploadMsg;
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType("*/*");
    startActivityForResult(Intent.createChooser(i, activity.getString(R.string.esslib_file_chooser_title)), API_PRE_21_FILE_REQUEST_CODE);
  }
}

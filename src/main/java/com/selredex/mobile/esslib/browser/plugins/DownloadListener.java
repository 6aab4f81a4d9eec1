/*
 * Turns WebView download requests into DownloadManager jobs saved under Downloads/Selredex, once
 * storage write permission is available. The request reuses the page's cookie and user agent. The
 * file name comes from Content-Disposition or is guessed, and a generic octet-stream type is
 * replaced by one derived from the file extension. Once the job is queued, a toast names the file
 * and a "file-download" audit event records it.
 */
package com.selredex.mobile.esslib.browser.plugins;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.selredex.mobile.esslib.R;
import com.selredex.mobile.shared.logging.audit.AppAuditLogger;
import com.selredex.mobile.lib.permissions.domain.PermissionChecker;

import java.util.HashMap;

public class DownloadListener implements android.webkit.DownloadListener {
  /**
   * Passed with the permission request so the activity's result callback can tell this request
   * apart from others.
   */
  private static final int WRITE_PERMISSION_REQUEST_CODE = 45638;

  private Activity activity;
  private AppAuditLogger auditLogger;
  private PermissionChecker permissionChecker;

  public DownloadListener(@NonNull Activity activity, @NonNull AppAuditLogger auditLogger,
      PermissionChecker permissionChecker) {
    this.activity = activity;
    this.auditLogger = auditLogger;
    this.permissionChecker = permissionChecker;
  }

  @Override
  public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

    // When permission is still needed, this call only asks for it and queues nothing; the download
    // is not resumed here after the grant.
    if (checkAndRequestPermissions()) {

      DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
      // The download runs outside the WebView, so the cookie and user agent are copied onto it for
      // the server to see the same session.
      String cookie = CookieManager.getInstance().getCookie(url);
      request.addRequestHeader("cookie", cookie);
      request.addRequestHeader("User-Agent", userAgent);
      request.allowScanningByMediaScanner();
      request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

      String filename;
      // The value after "filename=" up to the next ';' is taken, so quotes and spaces are stripped by
      // sanitizeFileName, e.g. "\"my file.pdf\"" gives "myfile.pdf".
      int startIndexOfFileName = contentDisposition.indexOf("filename=");
      if(startIndexOfFileName != -1){
        startIndexOfFileName += ("filename=").length();
        // The name ends at the next ';' or, if there is none, at the end of the header. For
        // example, "attachment; filename=a b.pdf; size=3" gives "a b.pdf" before sanitizing.
        int endIndexOfFileName = contentDisposition.indexOf(';', startIndexOfFileName);
        if (endIndexOfFileName == -1) endIndexOfFileName = contentDisposition.length();
        filename = sanitizeFileName(contentDisposition.substring(startIndexOfFileName, endIndexOfFileName));
      }else{
        // Used when the header has no "filename="; URLUtil derives a name from the URL, the header
        // and the MIME type.
        filename = URLUtil.guessFileName(url, contentDisposition, mimeType);
      }

      request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS+"/Selredex", filename);
      // Only the generic binary type is overridden, and only when the extension maps to a known
      // type, as "report.pdf" gives "application/pdf". The empty check covers names that
      // sanitizing stripped to nothing.
      if (TextUtils.equals(mimeType, "application/octet-stream") && !TextUtils.isEmpty(filename)) {
        String mimeTypeFromExt = getMimeTypeFromFileName(filename);
        if (!TextUtils.isEmpty(mimeTypeFromExt))
          request.setMimeType(mimeTypeFromExt);
      }

      DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
      // If the download service is unavailable, nothing is queued, shown or logged.
      if (dm != null) {
          dm.enqueue(request);
          String downloadingFileMsg = activity.getString(R.string.esslib_downloading_file_msg);
          Toast.makeText(activity.getApplicationContext(), downloadingFileMsg + filename, Toast.LENGTH_LONG).show();
          HashMap<String,String> moreData = new HashMap<>();
          moreData.put("filename", filename);
          auditLogger.log("file-download", moreData);
      }
    }
  }

  private String sanitizeFileName(String filename) {
    // Keeps only ASCII letters, digits, '.' and '-', so path separators never reach the
    // destination path: "../q_1.pdf" becomes "..q1.pdf". A name made only of other characters
    // becomes empty.
    return filename.replaceAll("[^a-zA-Z0-9.-]", "");
  }

  @Nullable
  private String getMimeTypeFromFileName(@NonNull String fileName) {
    // getFileExtensionFromUrl takes the text after the last '.'; the result is null when the
    // extension is unknown.
    return MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName));
  }

  private boolean checkAndRequestPermissions() {
    if (permissionChecker.requiresPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      requestDownloadPermissions();
      return false;
    }
    return true;
  }

  private void requestDownloadPermissions() {
    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_PERMISSION_REQUEST_CODE);
  }
}

/*
 * Lets a WebView hosted in a FragmentActivity show video fullscreen, ask for geolocation, show
 * JavaScript confirm dialogs and pick files. The constructor attaches or reuses a headless
 * FileUploader fragment, which both file-chooser callbacks delegate to. It also registers a
 * callback that switches window flags and system UI whenever fullscreen toggles. When location
 * permissions are missing, the WebView callback and origin are stored and the system permission
 * request is started; the getters expose that stored pair so it can be answered once the request
 * completes.
 */
package com.selredex.mobile.esslib.browser.plugins;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selredex.mobile.esslib.video.VideoEnabledWebChromeClient;

/**
 * Web chrome client that allows videos in web views to be shown fullscreen on the phone.
 */
@SuppressWarnings("deprecation")
public class VideoViewWebChromeClient
        extends VideoEnabledWebChromeClient {

    /**
     * Lets attachFileUploaderFragment find an uploader already in the fragment manager, such as
     * one restored after recreation, instead of adding a second one.
     */
    private static final String FILE_UPLOADER_FRAGMENT_TAG = "fileUploaderFragment";

    /**
     * Set by attachFileUploaderFragment during construction; both file-chooser overrides
     * dereference it.
     */
    private FileUploader fileUploader;

    @NonNull
    private FragmentActivity activity;

    /**
     * Written only when a geolocation prompt found a permission missing, and never cleared here; a
     * second prompt before the result overwrites it.
     */
    @Nullable
    private GeolocationPermissions.Callback locationPermissionCallback;

    @Nullable
    private String locationPermissionOriginString;

    public VideoViewWebChromeClient(@NonNull final FragmentActivity activity, @NonNull SwipeRefreshLayout swipeRefreshLayout,
                                    @NonNull ViewGroup nonVideoLayout) {
        super(swipeRefreshLayout, nonVideoLayout);
        this.activity = activity;

        // Must run before any file-chooser callback, since those use fileUploader without a null
        // check.
        attachFileUploaderFragment();

        setOnToggledFullscreen(new ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                // Toggle fullscreen, keep-screen-on and low-profile system UI with the video state
                if (fullscreen) {
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    // OR-ing adds the two bits while keeping the window's other flags;
                    // setAttributes below is what applies the change.
                    attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                } else {
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    // AND with the complement clears only the two bits that the fullscreen branch
                    // set.
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                    activity.getWindow().setAttributes(attrs);
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                }

            }
        });
    }

    private void attachFileUploaderFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment uploadFragment = fm.findFragmentByTag(FILE_UPLOADER_FRAGMENT_TAG);

        if (uploadFragment == null) {
            fileUploader = new FileUploader();
            // The commit is asynchronous, but the field already holds this instance, so it can be
            // used straight away.
            fm.beginTransaction().add(fileUploader, FILE_UPLOADER_FRAGMENT_TAG).commit();
        } else {
            // Assumes that any fragment stored under this tag is a FileUploader.
            fileUploader = (FileUploader)uploadFragment;
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        int permissionFine  = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionCoarse  = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Both permissions must be granted; if either is missing, both are requested together.
        if (permissionFine == PackageManager.PERMISSION_GRANTED && permissionCoarse == PackageManager.PERMISSION_GRANTED)
        {
            // The last argument, retain=false, keeps WebView from remembering the grant, so the
            // permission check runs again on the next prompt.
            callback.invoke(origin, true, false);  // Permissions already granted
        }
        else
        {
            locationPermissionCallback = callback;
            locationPermissionOriginString = origin;
            // The request code marks this request in the activity's permission result.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 23491);
        }
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Returning true tells WebView the app shows the dialog, so the page's confirm() stays
        // pending until confirm or cancel is called on result.
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                .setTitle(view.getTitle())
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
        // Without this, back or an outside touch would close the dialog without resolving result.
        builder.setCancelable(false);
        builder.show();
        return true;
    }

    @TargetApi(21)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // The boolean from chooseFile is passed back to WebView as the answer to whether the
        // callback will be invoked.
        return fileUploader.chooseFile(filePathCallback, fileChooserParams);
    }

    @SuppressWarnings("JavaDoc")
    @Override
    public void openFileChooser(final ValueCallback<Uri> filePathCallback, final String acceptType, final String capture) {
        // Only the callback is forwarded; acceptType and capture are not passed on.
        fileUploader.chooseFileOld(filePathCallback);
    }

    @Nullable
    public GeolocationPermissions.Callback getLocationPermissionCallback()
    {
        // Stays null until a geolocation prompt finds a permission missing.
        return locationPermissionCallback;
    }

    @Nullable
    public String getLocationPermissionOriginString()
    {
        return locationPermissionOriginString;
    }
}

/*
 * Builds a DownloaderListener for a given Fragment and then sets its camera-and-storage permission
 * helper field. A listener from get therefore has both its constructor argument and its injected
 * field.
 */
package com.selredex.mobile.lib.web.domain.plugins;

import androidx.fragment.app.Fragment;

import com.selredex.mobile.lib.permissions.domain.CameraAndStoragePermissionHelper;

import javax.inject.Provider;

public final class DownloaderListener_Factory {
  private final Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider;

  public DownloaderListener_Factory(
      Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider) {
    this.cameraAndStoragePermissionHelperProvider = cameraAndStoragePermissionHelperProvider;
  }

  /**
   * The order is required: the listener must exist before the members injector can assign its
   * helper. A listener from newInstance alone leaves that field unset.
   */
  public DownloaderListener get(Fragment fragment) {
    DownloaderListener instance = newInstance(fragment);
    DownloaderListener_MembersInjector.injectCameraAndStoragePermissionHelper(instance, cameraAndStoragePermissionHelperProvider.get());
    return instance;
  }

  public static DownloaderListener_Factory create(
      Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider) {
    return new DownloaderListener_Factory(cameraAndStoragePermissionHelperProvider);
  }

  /**
   * Runs only the constructor; a caller using this directly must inject the permission helper
   * itself.
   */
  public static DownloaderListener newInstance(Fragment fragment) {
    return new DownloaderListener(fragment);
  }
}

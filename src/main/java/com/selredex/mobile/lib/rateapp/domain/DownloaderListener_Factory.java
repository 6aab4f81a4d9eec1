/*
 * Creates a DownloaderListener for a given host Fragment, then fills its
 * cameraAndStoragePermissionHelper field from a provider. The Fragment is only known at call time,
 * so get takes it as a parameter instead of implementing Factory.
 */
package com.selredex.mobile.lib.rateapp.domain;

import androidx.fragment.app.Fragment;

import com.selredex.mobile.lib.permissions.domain.CameraAndStoragePermissionHelper;

import javax.inject.Provider;

public final class DownloaderListener_Factory {
  private final Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider;

  public DownloaderListener_Factory(
      Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider) {
    this.cameraAndStoragePermissionHelperProvider = cameraAndStoragePermissionHelperProvider;
  }

  public DownloaderListener get(Fragment hostFragment) {
    DownloaderListener instance = newInstance(hostFragment);
    // Field injection has to follow construction, so the helper is unset inside the constructor
    // and assigned only after newInstance returns.
    DownloaderListener_MembersInjector.injectCameraAndStoragePermissionHelper(instance, cameraAndStoragePermissionHelperProvider.get());
    return instance;
  }

  public static DownloaderListener_Factory create(
      Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider) {
    return new DownloaderListener_Factory(cameraAndStoragePermissionHelperProvider);
  }

  /**
   * Builds the listener without the helper; callers using this method directly must inject the
   * helper themselves.
   */
  public static DownloaderListener newInstance(Fragment hostFragment) {
    return new DownloaderListener(hostFragment);
  }
}

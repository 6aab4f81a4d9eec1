/*
 * Sets DownloaderListener's cameraAndStoragePermissionHelper field in one of two ways.
 * injectMembers pulls the helper from the stored provider, while the static method takes a helper
 * the caller already has. DownloaderListener_Factory uses the static path right after building a
 * listener.
 */
package com.selredex.mobile.lib.rateapp.domain;

import com.selredex.mobile.lib.permissions.domain.CameraAndStoragePermissionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DownloaderListener_MembersInjector implements MembersInjector<DownloaderListener> {
  private final Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider;

  public DownloaderListener_MembersInjector(
      Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider) {
    this.cameraAndStoragePermissionHelperProvider = cameraAndStoragePermissionHelperProvider;
  }

  public static MembersInjector<DownloaderListener> create(
      Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider) {
    return new DownloaderListener_MembersInjector(cameraAndStoragePermissionHelperProvider);
  }

  @Override
  public void injectMembers(DownloaderListener instance) {
    // The provider is queried on each injection, so repeated calls may assign different helpers,
    // depending on the provider's scope.
    injectCameraAndStoragePermissionHelper(instance, cameraAndStoragePermissionHelperProvider.get());
  }

  public static void injectCameraAndStoragePermissionHelper(DownloaderListener instance,
      CameraAndStoragePermissionHelper cameraAndStoragePermissionHelper) {
    // Writes the field directly, so the field must be visible to this package rather than private.
    instance.cameraAndStoragePermissionHelper = cameraAndStoragePermissionHelper;
  }
}

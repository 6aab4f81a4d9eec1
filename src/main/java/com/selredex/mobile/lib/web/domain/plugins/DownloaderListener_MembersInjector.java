/*
 * Sets the cameraAndStoragePermissionHelper field of an already constructed DownloaderListener.
 * injectMembers takes a helper from the provider on each call and passes it to the static setter.
 * DownloaderListener_Factory also calls that setter directly after it builds a listener.
 */
package com.selredex.mobile.lib.web.domain.plugins;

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
    injectCameraAndStoragePermissionHelper(instance, cameraAndStoragePermissionHelperProvider.get());
  }

  public static void injectCameraAndStoragePermissionHelper(DownloaderListener instance,
      CameraAndStoragePermissionHelper cameraAndStoragePermissionHelper) {
    // Writes the field directly, so the field must be visible within this package. A second
    // injection overwrites the earlier value with whatever the provider returns at that moment.
    instance.cameraAndStoragePermissionHelper = cameraAndStoragePermissionHelper;
  }
}

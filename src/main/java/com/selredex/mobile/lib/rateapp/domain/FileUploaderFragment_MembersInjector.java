/*
 * Fills FileUploaderFragment's cameraAndStoragePermissionHelper field. injectMembers uses the
 * stored provider, and the static method takes a helper supplied by the caller.
 */
package com.selredex.mobile.lib.rateapp.domain;

import com.selredex.mobile.lib.permissions.domain.CameraAndStoragePermissionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileUploaderFragment_MembersInjector implements MembersInjector<FileUploaderFragment> {
  private final Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider;

  public FileUploaderFragment_MembersInjector(
      Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider) {
    this.cameraAndStoragePermissionHelperProvider = cameraAndStoragePermissionHelperProvider;
  }

  public static MembersInjector<FileUploaderFragment> create(
      Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider) {
    return new FileUploaderFragment_MembersInjector(cameraAndStoragePermissionHelperProvider);
  }

  @Override
  public void injectMembers(FileUploaderFragment instance) {
    // Provider.get runs on each injection, so which helper gets set depends on the provider's
    // scope.
    injectCameraAndStoragePermissionHelper(instance, cameraAndStoragePermissionHelperProvider.get());
  }

  public static void injectCameraAndStoragePermissionHelper(FileUploaderFragment instance,
      CameraAndStoragePermissionHelper cameraAndStoragePermissionHelper) {
    // Direct assignment requires the field to be non-private; calling this again replaces any
    // helper set earlier.
    instance.cameraAndStoragePermissionHelper = cameraAndStoragePermissionHelper;
  }
}

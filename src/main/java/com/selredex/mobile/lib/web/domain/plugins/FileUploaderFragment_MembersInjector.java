/*
 * Sets the cameraAndStoragePermissionHelper field of an existing FileUploaderFragment instead of
 * passing it through a constructor. injectMembers fetches a helper from the provider on each call
 * and hands it to the static setter. The setter can also be called directly with a helper the
 * caller already holds.
 */
package com.selredex.mobile.lib.web.domain.plugins;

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
    injectCameraAndStoragePermissionHelper(instance, cameraAndStoragePermissionHelperProvider.get());
  }

  public static void injectCameraAndStoragePermissionHelper(FileUploaderFragment instance,
      CameraAndStoragePermissionHelper cameraAndStoragePermissionHelper) {
    // Assigns the field directly, so the field must be visible within this package. Calling
    // injectMembers again replaces the previous helper.
    instance.cameraAndStoragePermissionHelper = cameraAndStoragePermissionHelper;
  }
}

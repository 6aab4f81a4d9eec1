/*
 * Fills two ScanFragment fields, the captured-document adapter and the camera-and-storage
 * permission helper, from two providers. injectMembers resolves each provider and passes the value
 * to a static helper that writes the field directly. These helpers can also be called on their
 * own, for example with test doubles, without creating the injector. Both fields must be reachable
 * from this package.
 */
package com.selredex.mobile.feature.i9.ui;

import com.selredex.mobile.feature.i9.ui.adapter.CapturedDocumentAdapter;
import com.selredex.mobile.lib.permissions.domain.CameraAndStoragePermissionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanFragment_MembersInjector implements MembersInjector<ScanFragment> {
  private final Provider<CapturedDocumentAdapter> adapterProvider;

  private final Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider;

  public ScanFragment_MembersInjector(Provider<CapturedDocumentAdapter> adapterProvider,
      Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider) {
    this.adapterProvider = adapterProvider;
    this.cameraAndStoragePermissionHelperProvider = cameraAndStoragePermissionHelperProvider;
  }

  public static MembersInjector<ScanFragment> create(
      Provider<CapturedDocumentAdapter> adapterProvider,
      Provider<CameraAndStoragePermissionHelper> cameraAndStoragePermissionHelperProvider) {
    return new ScanFragment_MembersInjector(adapterProvider, cameraAndStoragePermissionHelperProvider);
  }

  @Override
  public void injectMembers(ScanFragment instance) {
    // The adapter is set before the permission helper. If the helper's provider throws, the
    // fragment is left with its adapter assigned but its helper unset.
    injectAdapter(instance, adapterProvider.get());
    injectCameraAndStoragePermissionHelper(instance, cameraAndStoragePermissionHelperProvider.get());
  }

  public static void injectAdapter(ScanFragment instance, CapturedDocumentAdapter adapter) {
    // This is a direct assignment with no null check, and it overwrites any adapter already set.
    instance.adapter = adapter;
  }

  public static void injectCameraAndStoragePermissionHelper(ScanFragment instance,
      CameraAndStoragePermissionHelper cameraAndStoragePermissionHelper) {
    // This is a direct assignment like injectAdapter, and reinjecting the fragment replaces the
    // earlier helper.
    instance.cameraAndStoragePermissionHelper = cameraAndStoragePermissionHelper;
  }
}

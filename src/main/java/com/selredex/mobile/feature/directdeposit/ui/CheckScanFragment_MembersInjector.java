/*
 * Fills CheckScanFragment's CameraSetup and CameraOverlayDrawer fields from two Dagger providers.
 * injectMembers takes one value from each provider and hands it to a static setter, which assigns
 * the field directly.
 */
package com.selredex.mobile.feature.directdeposit.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckScanFragment_MembersInjector implements MembersInjector<CheckScanFragment> {
  private final Provider<CameraSetup> cameraSetupProvider;

  private final Provider<CameraOverlayDrawer> cameraOverlayDrawerProvider;

  public CheckScanFragment_MembersInjector(Provider<CameraSetup> cameraSetupProvider,
      Provider<CameraOverlayDrawer> cameraOverlayDrawerProvider) {
    this.cameraSetupProvider = cameraSetupProvider;
    this.cameraOverlayDrawerProvider = cameraOverlayDrawerProvider;
  }

  public static MembersInjector<CheckScanFragment> create(
      Provider<CameraSetup> cameraSetupProvider,
      Provider<CameraOverlayDrawer> cameraOverlayDrawerProvider) {
    return new CheckScanFragment_MembersInjector(cameraSetupProvider, cameraOverlayDrawerProvider);
  }

  @Override
  public void injectMembers(CheckScanFragment instance) {
    // Each call asks the providers again, so injecting twice can put in different objects unless
    // the bindings are scoped.
    injectCameraSetup(instance, cameraSetupProvider.get());
    injectCameraOverlayDrawer(instance, cameraOverlayDrawerProvider.get());
  }

  /**
   * Writes the field directly, so cameraSetup must be visible from this package rather than
   * private; a null argument is stored as is.
   */
  public static void injectCameraSetup(CheckScanFragment instance, CameraSetup cameraSetup) {
    instance.cameraSetup = cameraSetup;
  }

  public static void injectCameraOverlayDrawer(CheckScanFragment instance,
      CameraOverlayDrawer cameraOverlayDrawer) {
    instance.cameraOverlayDrawer = cameraOverlayDrawer;
  }
}

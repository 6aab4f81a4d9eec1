/*
 * Creates CheckScanViewModel for Dagger. It takes a CameraFacade and a CameraAspectRatio from
 * their providers and passes them to the constructor in that order.
 */
package com.selredex.mobile.feature.directdeposit.ui;

import com.selredex.mobile.feature.directdeposit.domain.CameraFacade;
import com.selredex.mobile.feature.directdeposit.domain.usecase.CameraAspectRatio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckScanViewModel_Factory implements Factory<CheckScanViewModel> {
  private final Provider<CameraFacade> cameraProvider;

  private final Provider<CameraAspectRatio> cameraAspectRatioProvider;

  public CheckScanViewModel_Factory(Provider<CameraFacade> cameraProvider,
      Provider<CameraAspectRatio> cameraAspectRatioProvider) {
    this.cameraProvider = cameraProvider;
    this.cameraAspectRatioProvider = cameraAspectRatioProvider;
  }

  @Override
  public CheckScanViewModel get() {
    // Both providers are read on every get, so each call yields a new view model. Any sharing of
    // the camera objects comes from their own bindings.
    return newInstance(cameraProvider.get(), cameraAspectRatioProvider.get());
  }

  public static CheckScanViewModel_Factory create(Provider<CameraFacade> cameraProvider,
      Provider<CameraAspectRatio> cameraAspectRatioProvider) {
    return new CheckScanViewModel_Factory(cameraProvider, cameraAspectRatioProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the view model directly, without going
   * through the providers.
   */
  public static CheckScanViewModel newInstance(CameraFacade camera,
      CameraAspectRatio cameraAspectRatio) {
    return new CheckScanViewModel(camera, cameraAspectRatio);
  }
}

/*
 * Dagger factory for CheckAnalyzer. It keeps providers for BankCheckOcrV2, ImageConverter,
 * BitmapCropper and DispatcherProvider. get resolves all four and passes them to newInstance,
 * which calls the CheckAnalyzer constructor. CameraFacade_Factory takes a CheckAnalyzer as one of
 * its dependencies.
 */
package com.selredex.mobile.feature.directdeposit.domain;

import com.selredex.mobile.feature.directdeposit.domain.image.BitmapCropper;
import com.selredex.mobile.feature.directdeposit.domain.image.ImageConverter;
import com.selredex.mobile.feature.directdeposit.domain.ocr.BankCheckOcrV2;
import com.selredex.mobile.lib.arch.coroutine.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CheckAnalyzer_Factory implements Factory<CheckAnalyzer> {
  private final Provider<BankCheckOcrV2> bankCheckOcrProvider;

  private final Provider<ImageConverter> imageConverterProvider;

  private final Provider<BitmapCropper> bitmapCropperProvider;

  private final Provider<DispatcherProvider> dispatcherProvider;

  public CheckAnalyzer_Factory(Provider<BankCheckOcrV2> bankCheckOcrProvider,
      Provider<ImageConverter> imageConverterProvider,
      Provider<BitmapCropper> bitmapCropperProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    this.bankCheckOcrProvider = bankCheckOcrProvider;
    this.imageConverterProvider = imageConverterProvider;
    this.bitmapCropperProvider = bitmapCropperProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public CheckAnalyzer get() {
    // Each call constructs a new CheckAnalyzer, fetching the four dependencies in constructor
    // order.
    return newInstance(bankCheckOcrProvider.get(), imageConverterProvider.get(), bitmapCropperProvider.get(), dispatcherProvider.get());
  }

  public static CheckAnalyzer_Factory create(Provider<BankCheckOcrV2> bankCheckOcrProvider,
      Provider<ImageConverter> imageConverterProvider,
      Provider<BitmapCropper> bitmapCropperProvider,
      Provider<DispatcherProvider> dispatcherProvider) {
    return new CheckAnalyzer_Factory(bankCheckOcrProvider, imageConverterProvider, bitmapCropperProvider, dispatcherProvider);
  }

  /**
   * Builds a CheckAnalyzer from values already in hand; the dispatcherProvider parameter is the
   * DispatcherProvider itself, not a javax Provider.
   */
  public static CheckAnalyzer newInstance(BankCheckOcrV2 bankCheckOcr,
      ImageConverter imageConverter, BitmapCropper bitmapCropper,
      DispatcherProvider dispatcherProvider) {
    return new CheckAnalyzer(bankCheckOcr, imageConverter, bitmapCropper, dispatcherProvider);
  }
}

/*
 * Builds ImageEditUseCase objects for Dagger from a ReceiptImageCompressor provider and a
 * SharedPreferences provider. get() resolves both on each call and forwards them to newInstance,
 * which invokes the constructor. Where the compressor comes from is decided by whichever binding
 * feeds imageCompressorProvider, such as the factories elsewhere in this document.
 */
package com.selredex.mobile.feature.i9.domain.usecase;

import android.content.SharedPreferences;

import com.selredex.mobile.feature.i9.domain.util.ReceiptImageCompressor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageEditUseCase_Factory implements Factory<ImageEditUseCase> {
  private final Provider<ReceiptImageCompressor> imageCompressorProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public ImageEditUseCase_Factory(Provider<ReceiptImageCompressor> imageCompressorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.imageCompressorProvider = imageCompressorProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public ImageEditUseCase get() {
    // The compressor is resolved before the preferences. A failure in the first provider stops the
    // second from being queried.
    return newInstance(imageCompressorProvider.get(), sharedPreferencesProvider.get());
  }

  public static ImageEditUseCase_Factory create(
      Provider<ReceiptImageCompressor> imageCompressorProvider,
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new ImageEditUseCase_Factory(imageCompressorProvider, sharedPreferencesProvider);
  }

  public static ImageEditUseCase newInstance(ReceiptImageCompressor imageCompressor,
      SharedPreferences sharedPreferences) {
    // The arguments go straight to the constructor in this order, so this method must track any
    // change to ImageEditUseCase's constructor signature.
    return new ImageEditUseCase(imageCompressor, sharedPreferences);
  }
}

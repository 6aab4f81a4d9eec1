/*
 * Supplies a ReceiptImageCompressor to Dagger. Each get() call resolves a Context and hands it to
 * I9ViewModelModule's provideImageCompressor, so this factory caches no compressor itself.
 */
package com.selredex.mobile.feature.i9.di;

import android.content.Context;

import com.selredex.mobile.feature.i9.domain.util.ReceiptImageCompressor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class I9ViewModelModule_ProvideImageCompressorFactory implements Factory<ReceiptImageCompressor> {
  private final Provider<Context> contextProvider;

  public I9ViewModelModule_ProvideImageCompressorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ReceiptImageCompressor get() {
    // A new Context lookup happens on every call. Whether the compressor is shared depends only on
    // what the module method returns.
    return provideImageCompressor(contextProvider.get());
  }

  public static I9ViewModelModule_ProvideImageCompressorFactory create(
      Provider<Context> contextProvider) {
    return new I9ViewModelModule_ProvideImageCompressorFactory(contextProvider);
  }

  public static ReceiptImageCompressor provideImageCompressor(Context context) {
    // A null result from the module method makes checkNotNullFromProvides throw rather than return
    // null.
    return Preconditions.checkNotNullFromProvides(I9ViewModelModule.INSTANCE.provideImageCompressor(context));
  }
}

/*
 * Builds ReceiptImageCompressor objects for Dagger from a ContentResolver provider. get() resolves
 * a resolver on every call and passes it to newInstance, which calls the constructor. This factory
 * keeps no compressor between calls.
 */
package com.selredex.mobile.feature.i9.domain.util;

import android.content.ContentResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReceiptImageCompressor_Factory implements Factory<ReceiptImageCompressor> {
  private final Provider<ContentResolver> contentResolverProvider;

  public ReceiptImageCompressor_Factory(Provider<ContentResolver> contentResolverProvider) {
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public ReceiptImageCompressor get() {
    // A fresh provider lookup happens per call, so any sharing of the resolver is up to its
    // binding.
    return newInstance(contentResolverProvider.get());
  }

  public static ReceiptImageCompressor_Factory create(
      Provider<ContentResolver> contentResolverProvider) {
    return new ReceiptImageCompressor_Factory(contentResolverProvider);
  }

  public static ReceiptImageCompressor newInstance(ContentResolver contentResolver) {
    return new ReceiptImageCompressor(contentResolver);
  }
}

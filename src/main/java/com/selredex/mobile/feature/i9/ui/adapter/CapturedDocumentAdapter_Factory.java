/*
 * Builds CapturedDocumentAdapter objects for Dagger from a BitmapProvider provider and a provider
 * of an ArrayList of DocumentImage. get() resolves both on each call and passes them to
 * newInstance, which calls the adapter's constructor. The adapter receives whichever list instance
 * the images provider returns at that moment. This factory neither copies the list nor keeps it.
 */
package com.selredex.mobile.feature.i9.ui.adapter;

import com.selredex.mobile.feature.i9.domain.model.DocumentImage;
import com.selredex.mobile.lib.resources.util.BitmapProvider;

import dagger.internal.Factory;

import java.util.ArrayList;

import javax.inject.Provider;

public final class CapturedDocumentAdapter_Factory implements Factory<CapturedDocumentAdapter> {
  /**
   * Despite its name, this field holds the provider of BitmapProvider objects, not a
   * BitmapProvider itself.
   */
  private final Provider<BitmapProvider> bitmapProvider;

  private final Provider<ArrayList<DocumentImage>> imagesProvider;

  public CapturedDocumentAdapter_Factory(Provider<BitmapProvider> bitmapProvider,
      Provider<ArrayList<DocumentImage>> imagesProvider) {
    this.bitmapProvider = bitmapProvider;
    this.imagesProvider = imagesProvider;
  }

  @Override
  public CapturedDocumentAdapter get() {
    // The bitmap provider is resolved before the image list. Both are looked up again on every
    // call.
    return newInstance(bitmapProvider.get(), imagesProvider.get());
  }

  public static CapturedDocumentAdapter_Factory create(Provider<BitmapProvider> bitmapProvider,
      Provider<ArrayList<DocumentImage>> imagesProvider) {
    return new CapturedDocumentAdapter_Factory(bitmapProvider, imagesProvider);
  }

  public static CapturedDocumentAdapter newInstance(BitmapProvider bitmapProvider,
      ArrayList<DocumentImage> images) {
    // The argument order follows the CapturedDocumentAdapter constructor: bitmap provider first,
    // then images.
    return new CapturedDocumentAdapter(bitmapProvider, images);
  }
}

/*
 * Supplies ImageFileUtil instances for Dagger. On each call, get pulls a fresh Context from the
 * stored provider and passes it to newInstance, so every call builds a new ImageFileUtil.
 */
package com.selredex.mobile.lib.util;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageFileUtil_Factory implements Factory<ImageFileUtil> {
  private final Provider<Context> contextProvider;

  public ImageFileUtil_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageFileUtil get() {
    return newInstance(contextProvider.get());
  }

  public static ImageFileUtil_Factory create(Provider<Context> contextProvider) {
    return new ImageFileUtil_Factory(contextProvider);
  }

  public static ImageFileUtil newInstance(Context context) {
    return new ImageFileUtil(context);
  }
}

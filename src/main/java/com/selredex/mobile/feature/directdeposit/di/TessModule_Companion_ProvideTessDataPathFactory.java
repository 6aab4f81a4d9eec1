/*
 * Dagger factory that supplies the Tesseract data path as a String, obtained by passing the
 * AssetLoader from its provider to TessModule.Companion.provideTessDataPath.
 */
package com.selredex.mobile.feature.directdeposit.di;

import com.selredex.mobile.lib.resources.util.AssetLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TessModule_Companion_ProvideTessDataPathFactory implements Factory<String> {
  private final Provider<AssetLoader> assetLoaderProvider;

  public TessModule_Companion_ProvideTessDataPathFactory(Provider<AssetLoader> assetLoaderProvider) {
    this.assetLoaderProvider = assetLoaderProvider;
  }

  @Override
  public String get() {
    // Each get call runs the module method again with whatever AssetLoader the provider returns;
    // this class keeps no result.
    return provideTessDataPath(assetLoaderProvider.get());
  }

  public static TessModule_Companion_ProvideTessDataPathFactory create(
      Provider<AssetLoader> assetLoaderProvider) {
    return new TessModule_Companion_ProvideTessDataPathFactory(assetLoaderProvider);
  }

  public static String provideTessDataPath(AssetLoader assetLoader) {
    // A null path from the module fails here instead of reaching code that depends on the path.
    return Preconditions.checkNotNullFromProvides(TessModule.Companion.provideTessDataPath(assetLoader));
  }
}

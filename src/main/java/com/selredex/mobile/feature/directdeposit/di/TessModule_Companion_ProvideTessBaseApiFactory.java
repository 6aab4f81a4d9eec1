/*
 * Dagger factory that supplies a TessBaseAPI: get fetches a data path from dataPathProvider and
 * passes it to TessModule.Companion.provideTessBaseApi.
 */
package com.selredex.mobile.feature.directdeposit.di;

import com.googlecode.tesseract.android.TessBaseAPI;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TessModule_Companion_ProvideTessBaseApiFactory implements Factory<TessBaseAPI> {
  private final Provider<String> dataPathProvider;

  public TessModule_Companion_ProvideTessBaseApiFactory(Provider<String> dataPathProvider) {
    this.dataPathProvider = dataPathProvider;
  }

  @Override
  public TessBaseAPI get() {
    return provideTessBaseApi(dataPathProvider.get());
  }

  public static TessModule_Companion_ProvideTessBaseApiFactory create(
      Provider<String> dataPathProvider) {
    return new TessModule_Companion_ProvideTessBaseApiFactory(dataPathProvider);
  }

  public static TessBaseAPI provideTessBaseApi(String dataPath) {
    // checkNotNullFromProvides throws if the module method returns null, so callers of get never
    // receive null.
    return Preconditions.checkNotNullFromProvides(TessModule.Companion.provideTessBaseApi(dataPath));
  }
}

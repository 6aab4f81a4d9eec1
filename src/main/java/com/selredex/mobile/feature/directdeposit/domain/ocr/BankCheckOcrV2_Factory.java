/*
 * Builds BankCheckOcrV2 objects for Dagger. Each get pulls a TessBaseAPI from the stored provider
 * and passes it to the constructor.
 */
package com.selredex.mobile.feature.directdeposit.domain.ocr;

import com.googlecode.tesseract.android.TessBaseAPI;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BankCheckOcrV2_Factory implements Factory<BankCheckOcrV2> {
  private final Provider<TessBaseAPI> tessBaseApiProvider;

  public BankCheckOcrV2_Factory(Provider<TessBaseAPI> tessBaseApiProvider) {
    this.tessBaseApiProvider = tessBaseApiProvider;
  }

  @Override
  public BankCheckOcrV2 get() {
    // The provider is asked again on every call, so whether instances share one TessBaseAPI
    // depends on how that provider's binding is scoped.
    return newInstance(tessBaseApiProvider.get());
  }

  public static BankCheckOcrV2_Factory create(Provider<TessBaseAPI> tessBaseApiProvider) {
    return new BankCheckOcrV2_Factory(tessBaseApiProvider);
  }

  public static BankCheckOcrV2 newInstance(TessBaseAPI tessBaseApi) {
    return new BankCheckOcrV2(tessBaseApi);
  }
}

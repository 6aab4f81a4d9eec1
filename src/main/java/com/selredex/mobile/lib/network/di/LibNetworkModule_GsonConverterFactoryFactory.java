/*
 * Hands out the GsonConverterFactory built by the LibNetworkModule held in this object. Each get()
 * calls gsonConverterFactory() on that module again, since this class keeps no cached instance.
 */
package com.selredex.mobile.lib.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class LibNetworkModule_GsonConverterFactoryFactory implements Factory<GsonConverterFactory> {
  private final LibNetworkModule module;

  public LibNetworkModule_GsonConverterFactoryFactory(LibNetworkModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return gsonConverterFactory(module);
  }

  public static LibNetworkModule_GsonConverterFactoryFactory create(LibNetworkModule module) {
    return new LibNetworkModule_GsonConverterFactoryFactory(module);
  }

  public static GsonConverterFactory gsonConverterFactory(LibNetworkModule instance) {
    // checkNotNullFromProvides throws if the module returns null, so consumers never see a null
    // converter factory.
    return Preconditions.checkNotNullFromProvides(instance.gsonConverterFactory());
  }
}

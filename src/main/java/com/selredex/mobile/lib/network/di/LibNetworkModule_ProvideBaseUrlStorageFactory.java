/*
 * Exposes the module's BaseUrlStorage through Factory. get() delegates to the static
 * provideBaseUrlStorage, which any code holding the module can also call without creating a
 * factory.
 */
package com.selredex.mobile.lib.network.di;

import com.selredex.mobile.lib.network.domain.BaseUrlStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibNetworkModule_ProvideBaseUrlStorageFactory implements Factory<BaseUrlStorage> {
  private final LibNetworkModule module;

  public LibNetworkModule_ProvideBaseUrlStorageFactory(LibNetworkModule module) {
    this.module = module;
  }

  @Override
  public BaseUrlStorage get() {
    return provideBaseUrlStorage(module);
  }

  public static LibNetworkModule_ProvideBaseUrlStorageFactory create(LibNetworkModule module) {
    return new LibNetworkModule_ProvideBaseUrlStorageFactory(module);
  }

  public static BaseUrlStorage provideBaseUrlStorage(LibNetworkModule instance) {
    // A null return from the module method ends in a NullPointerException here rather than being
    // handed on.
    return Preconditions.checkNotNullFromProvides(instance.provideBaseUrlStorage());
  }
}

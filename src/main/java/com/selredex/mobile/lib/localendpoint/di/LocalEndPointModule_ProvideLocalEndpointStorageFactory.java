/*
 * Dagger factory for BuildEndpointStorage that resolves a Context from its provider and passes it
 * to provideLocalEndpointStorage on the LocalEndPointModule singleton. No module instance is
 * stored, since the module is reached through its INSTANCE field.
 */
package com.selredex.mobile.lib.localendpoint.di;

import android.content.Context;

import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocalEndPointModule_ProvideLocalEndpointStorageFactory implements Factory<BuildEndpointStorage> {
  private final Provider<Context> contextProvider;

  public LocalEndPointModule_ProvideLocalEndpointStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BuildEndpointStorage get() {
    // The context is fetched on every call, so each call goes through the module again.
    return provideLocalEndpointStorage(contextProvider.get());
  }

  public static LocalEndPointModule_ProvideLocalEndpointStorageFactory create(
      Provider<Context> contextProvider) {
    return new LocalEndPointModule_ProvideLocalEndpointStorageFactory(contextProvider);
  }

  public static BuildEndpointStorage provideLocalEndpointStorage(Context context) {
    // Throws if the module returns null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(LocalEndPointModule.INSTANCE.provideLocalEndpointStorage(context));
  }
}

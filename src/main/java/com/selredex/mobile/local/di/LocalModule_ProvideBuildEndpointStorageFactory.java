/*
 * Adapts LocalModule's provideBuildEndpointStorage method into a Dagger Factory. get() resolves a
 * Context from the stored provider on each call and hands it to the static helper, which calls the
 * module's singleton INSTANCE. A null storage from the module is rejected rather than returned.
 */
package com.selredex.mobile.local.di;

import android.content.Context;

import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalModule_ProvideBuildEndpointStorageFactory implements Factory<BuildEndpointStorage> {
  private final Provider<Context> contextProvider;

  public LocalModule_ProvideBuildEndpointStorageFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BuildEndpointStorage get() {
    return provideBuildEndpointStorage(contextProvider.get());
  }

  public static LocalModule_ProvideBuildEndpointStorageFactory create(
      Provider<Context> contextProvider) {
    return new LocalModule_ProvideBuildEndpointStorageFactory(contextProvider);
  }

  public static BuildEndpointStorage provideBuildEndpointStorage(Context context) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException
    // when the storage is provided, so consumers never receive null.
    return Preconditions.checkNotNullFromProvides(LocalModule.INSTANCE.provideBuildEndpointStorage(context));
  }
}

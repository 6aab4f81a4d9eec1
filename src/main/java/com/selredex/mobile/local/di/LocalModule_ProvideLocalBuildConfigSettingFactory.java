/*
 * Supplies a LocalBuildConfigSetting by calling provideLocalBuildConfigSetting on the
 * LocalModule.INSTANCE object, using a Context taken from the provider at each get. The static
 * helper passes the module's result through checkNotNullFromProvides, which throws if the module
 * returned null, so consumers never receive null from here.
 */
package com.selredex.mobile.local.di;

import android.content.Context;

import com.selredex.mobile.lib.localendpoint.storage.LocalBuildConfigSetting;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalModule_ProvideLocalBuildConfigSettingFactory implements Factory<LocalBuildConfigSetting> {
  private final Provider<Context> contextProvider;

  public LocalModule_ProvideLocalBuildConfigSettingFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalBuildConfigSetting get() {
    // Nothing is cached in this class: each get fetches a context and calls the module method
    // again.
    return provideLocalBuildConfigSetting(contextProvider.get());
  }

  public static LocalModule_ProvideLocalBuildConfigSettingFactory create(
      Provider<Context> contextProvider) {
    return new LocalModule_ProvideLocalBuildConfigSettingFactory(contextProvider);
  }

  public static LocalBuildConfigSetting provideLocalBuildConfigSetting(Context context) {
    return Preconditions.checkNotNullFromProvides(LocalModule.INSTANCE.provideLocalBuildConfigSetting(context));
  }
}

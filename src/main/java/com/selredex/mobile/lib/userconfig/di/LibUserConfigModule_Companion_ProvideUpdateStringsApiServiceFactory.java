/*
 * Supplies a kotlin Lazy wrapper around UpdateStringsApi from LibUserConfigModule.Companion. No
 * inputs are needed, so create() returns one shared factory instance.
 */
package com.selredex.mobile.lib.userconfig.di;

import com.selredex.mobile.lib.userconfig.data.strings.UpdateStringsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Lazy;

public final class LibUserConfigModule_Companion_ProvideUpdateStringsApiServiceFactory implements Factory<Lazy<UpdateStringsApi>> {
  @Override
  public Lazy<UpdateStringsApi> get() {
    // Returns the Lazy itself, so the UpdateStringsApi value is computed by the Lazy when first
    // read, not here.
    return provideUpdateStringsApiService();
  }

  public static LibUserConfigModule_Companion_ProvideUpdateStringsApiServiceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Lazy<UpdateStringsApi> provideUpdateStringsApiService() {
    // Throws NullPointerException if the companion returns null instead of a Lazy.
    return Preconditions.checkNotNullFromProvides(LibUserConfigModule.Companion.provideUpdateStringsApiService());
  }

  private static final class InstanceHolder {
    private static final LibUserConfigModule_Companion_ProvideUpdateStringsApiServiceFactory INSTANCE = new LibUserConfigModule_Companion_ProvideUpdateStringsApiServiceFactory();
  }
}

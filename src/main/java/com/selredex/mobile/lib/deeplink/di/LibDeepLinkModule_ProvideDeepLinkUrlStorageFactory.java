/*
 * Dagger factory that gets a DeepLinkUrlStorage from a LibDeepLinkModule instance held since
 * construction, rather than from providers. get() delegates to the static
 * provideDeepLinkUrlStorage, which calls the module and rejects a null result.
 */
package com.selredex.mobile.lib.deeplink.di;

import com.selredex.mobile.lib.deeplink.data.DeepLinkUrlStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LibDeepLinkModule_ProvideDeepLinkUrlStorageFactory implements Factory<DeepLinkUrlStorage> {
  private final LibDeepLinkModule module;

  public LibDeepLinkModule_ProvideDeepLinkUrlStorageFactory(LibDeepLinkModule module) {
    this.module = module;
  }

  @Override
  public DeepLinkUrlStorage get() {
    return provideDeepLinkUrlStorage(module);
  }

  public static LibDeepLinkModule_ProvideDeepLinkUrlStorageFactory create(LibDeepLinkModule module) {
    return new LibDeepLinkModule_ProvideDeepLinkUrlStorageFactory(module);
  }

  public static DeepLinkUrlStorage provideDeepLinkUrlStorage(LibDeepLinkModule instance) {
    // Throws if the module returns null, so callers never receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideDeepLinkUrlStorage());
  }
}

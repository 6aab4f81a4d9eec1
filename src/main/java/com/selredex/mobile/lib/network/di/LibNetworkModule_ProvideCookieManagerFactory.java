/*
 * Supplies SafeCookieManager by asking the held LibNetworkModule on every get(). The module passed
 * to create() or to the constructor is used without a null check, so it must be non-null before
 * get() runs.
 */
package com.selredex.mobile.lib.network.di;

import com.selredex.mobile.lib.extensions.SafeCookieManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibNetworkModule_ProvideCookieManagerFactory implements Factory<SafeCookieManager> {
  private final LibNetworkModule module;

  public LibNetworkModule_ProvideCookieManagerFactory(LibNetworkModule module) {
    this.module = module;
  }

  @Override
  public SafeCookieManager get() {
    return provideCookieManager(module);
  }

  public static LibNetworkModule_ProvideCookieManagerFactory create(LibNetworkModule module) {
    return new LibNetworkModule_ProvideCookieManagerFactory(module);
  }

  public static SafeCookieManager provideCookieManager(LibNetworkModule instance) {
    // Rejects a null return from provideCookieManager() by throwing.
    return Preconditions.checkNotNullFromProvides(instance.provideCookieManager());
  }
}

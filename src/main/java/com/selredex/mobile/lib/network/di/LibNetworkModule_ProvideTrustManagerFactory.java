/*
 * Supplies the X509TrustManager built by LibNetworkModule. It needs only the module itself, and
 * each get() calls provideTrustManager() on that module again.
 */
package com.selredex.mobile.lib.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.net.ssl.X509TrustManager;

public final class LibNetworkModule_ProvideTrustManagerFactory implements Factory<X509TrustManager> {
  private final LibNetworkModule module;

  public LibNetworkModule_ProvideTrustManagerFactory(LibNetworkModule module) {
    this.module = module;
  }

  @Override
  public X509TrustManager get() {
    return provideTrustManager(module);
  }

  public static LibNetworkModule_ProvideTrustManagerFactory create(LibNetworkModule module) {
    return new LibNetworkModule_ProvideTrustManagerFactory(module);
  }

  public static X509TrustManager provideTrustManager(LibNetworkModule instance) {
    // A null trust manager from the module throws instead of being handed on.
    return Preconditions.checkNotNullFromProvides(instance.provideTrustManager());
  }
}

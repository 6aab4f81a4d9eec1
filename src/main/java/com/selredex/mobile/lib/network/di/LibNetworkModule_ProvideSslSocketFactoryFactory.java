/*
 * Produces an SSLSocketFactory from an X509TrustManager. get() first resolves the trust manager
 * from its provider and then passes it to the module's provideSslSocketFactory. X509TrustManager
 * is the type that LibNetworkModule_ProvideTrustManagerFactory supplies.
 */
package com.selredex.mobile.lib.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public final class LibNetworkModule_ProvideSslSocketFactoryFactory implements Factory<SSLSocketFactory> {
  private final LibNetworkModule module;

  /**
   * The trust manager is fetched on each get(), not once at construction, so this factory holds no
   * trust manager of its own.
   */
  private final Provider<X509TrustManager> trustManagerProvider;

  public LibNetworkModule_ProvideSslSocketFactoryFactory(LibNetworkModule module,
      Provider<X509TrustManager> trustManagerProvider) {
    this.module = module;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public SSLSocketFactory get() {
    // The trust manager is resolved before the module is asked for the socket factory; if that
    // provider fails, no socket factory is made.
    return provideSslSocketFactory(module, trustManagerProvider.get());
  }

  public static LibNetworkModule_ProvideSslSocketFactoryFactory create(LibNetworkModule module,
      Provider<X509TrustManager> trustManagerProvider) {
    return new LibNetworkModule_ProvideSslSocketFactoryFactory(module, trustManagerProvider);
  }

  public static SSLSocketFactory provideSslSocketFactory(LibNetworkModule instance,
      X509TrustManager trustManager) {
    // A null socket factory from the module throws here.
    return Preconditions.checkNotNullFromProvides(instance.provideSslSocketFactory(trustManager));
  }
}

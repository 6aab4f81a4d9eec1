/*
 * Supplies the OkHttpClient for injection. Each get first asks the builder provider for an
 * OkHttpClient.Builder, so all builder configuration is done before the module's
 * provideDefaultOkHttpClient turns it into a client. The static method can also be called directly
 * with a ready builder, and it rejects a null client from the module.
 */
package com.selredex.mobile.lib.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LibNetworkModule_ProvideDefaultOkHttpClientFactory implements Factory<OkHttpClient> {
  private final LibNetworkModule module;

  private final Provider<OkHttpClient.Builder> okHttpClientBuilderProvider;

  public LibNetworkModule_ProvideDefaultOkHttpClientFactory(LibNetworkModule module,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider) {
    this.module = module;
    this.okHttpClientBuilderProvider = okHttpClientBuilderProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideDefaultOkHttpClient(module, okHttpClientBuilderProvider.get());
  }

  public static LibNetworkModule_ProvideDefaultOkHttpClientFactory create(LibNetworkModule module,
      Provider<OkHttpClient.Builder> okHttpClientBuilderProvider) {
    return new LibNetworkModule_ProvideDefaultOkHttpClientFactory(module, okHttpClientBuilderProvider);
  }

  public static OkHttpClient provideDefaultOkHttpClient(LibNetworkModule instance,
      OkHttpClient.Builder okHttpClientBuilder) {
    // A null client from the module becomes a NullPointerException here rather than an injected
    // null.
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultOkHttpClient(okHttpClientBuilder));
  }
}

/*
 * Provides the HttpLoggingInterceptor that LibNetworkModule builds. get() and the static method
 * both end in the same null-checked module call, so both behave the same whichever entry point is
 * used.
 */
package com.selredex.mobile.lib.network.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LibNetworkModule_ProvideHttpLoggerInterceptorFactory implements Factory<HttpLoggingInterceptor> {
  private final LibNetworkModule module;

  public LibNetworkModule_ProvideHttpLoggerInterceptorFactory(LibNetworkModule module) {
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor get() {
    return provideHttpLoggerInterceptor(module);
  }

  public static LibNetworkModule_ProvideHttpLoggerInterceptorFactory create(LibNetworkModule module) {
    return new LibNetworkModule_ProvideHttpLoggerInterceptorFactory(module);
  }

  public static HttpLoggingInterceptor provideHttpLoggerInterceptor(LibNetworkModule instance) {
    // Each call asks the module again; a null result throws instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpLoggerInterceptor());
  }
}

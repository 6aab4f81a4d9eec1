/*
 * Builds the ResponseTypeInterceptor that LibNetworkModule makes from an Android Context. get()
 * resolves the Context from its provider and passes it, together with the held module, to the
 * static provideResponseTypeInterceptor. That static method can also be called directly when a
 * Context is already at hand.
 */
package com.selredex.mobile.lib.network.di;

import android.content.Context;

import com.selredex.mobile.lib.network.data.retrofit.ResponseTypeInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibNetworkModule_ProvideResponseTypeInterceptorFactory implements Factory<ResponseTypeInterceptor> {
  private final LibNetworkModule module;

  /**
   * The Context is fetched lazily on each get(), so it is not needed while the factory is being
   * built.
   */
  private final Provider<Context> contextProvider;

  public LibNetworkModule_ProvideResponseTypeInterceptorFactory(LibNetworkModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResponseTypeInterceptor get() {
    // The Context is resolved before the module is called, so a failing Context provider stops
    // construction before the module is asked.
    return provideResponseTypeInterceptor(module, contextProvider.get());
  }

  public static LibNetworkModule_ProvideResponseTypeInterceptorFactory create(
      LibNetworkModule module, Provider<Context> contextProvider) {
    return new LibNetworkModule_ProvideResponseTypeInterceptorFactory(module, contextProvider);
  }

  public static ResponseTypeInterceptor provideResponseTypeInterceptor(LibNetworkModule instance,
      Context context) {
    // A null interceptor from the module throws here.
    return Preconditions.checkNotNullFromProvides(instance.provideResponseTypeInterceptor(context));
  }
}

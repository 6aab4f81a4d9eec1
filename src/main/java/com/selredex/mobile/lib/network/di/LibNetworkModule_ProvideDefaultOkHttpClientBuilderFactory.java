/*
 * Supplies the OkHttpClient.Builder for injection by collecting seven dependencies from providers
 * and passing them to LibNetworkModule. The constructor only stores the module and one provider
 * per dependency. Each get resolves every provider and forwards the values to the static
 * provideDefaultOkHttpClientBuilder. That method delegates to the module's own method and rejects
 * a null result. create builds a factory from the same arguments as the constructor.
 */
package com.selredex.mobile.lib.network.di;

import com.selredex.mobile.lib.network.data.retrofit.ReceivedCookiesInterceptor;
import com.selredex.mobile.lib.network.data.retrofit.ResponseTypeInterceptor;
import com.selredex.mobile.lib.network.data.retrofit.interceptors.ConnectivityInterceptor;
import com.selredex.mobile.lib.network.data.retrofit.interceptors.LanguageInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LibNetworkModule_ProvideDefaultOkHttpClientBuilderFactory implements Factory<OkHttpClient.Builder> {
  /**
   * The module owns the builder configuration; this factory only gathers its inputs and calls it.
   */
  private final LibNetworkModule module;

  private final Provider<ConnectivityInterceptor> connectivityInterceptorProvider;

  private final Provider<LanguageInterceptor> languageInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<ResponseTypeInterceptor> responseTypeInterceptorProvider;

  private final Provider<ReceivedCookiesInterceptor> receivedCookiesInterceptorProvider;

  private final Provider<SSLSocketFactory> sslSocketFactoryProvider;

  private final Provider<X509TrustManager> trustManagerProvider;

  /**
   * Nothing is resolved here; providers are queried only when get runs.
   */
  public LibNetworkModule_ProvideDefaultOkHttpClientBuilderFactory(LibNetworkModule module,
      Provider<ConnectivityInterceptor> connectivityInterceptorProvider,
      Provider<LanguageInterceptor> languageInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<ResponseTypeInterceptor> responseTypeInterceptorProvider,
      Provider<ReceivedCookiesInterceptor> receivedCookiesInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    this.module = module;
    this.connectivityInterceptorProvider = connectivityInterceptorProvider;
    this.languageInterceptorProvider = languageInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.responseTypeInterceptorProvider = responseTypeInterceptorProvider;
    this.receivedCookiesInterceptorProvider = receivedCookiesInterceptorProvider;
    this.sslSocketFactoryProvider = sslSocketFactoryProvider;
    this.trustManagerProvider = trustManagerProvider;
  }

  @Override
  public OkHttpClient.Builder get() {
    // The providers are queried left to right in argument order on every call, so whether
    // interceptors and TLS objects are new or reused depends on each provider's own scope, not on
    // this factory.
    return provideDefaultOkHttpClientBuilder(module, connectivityInterceptorProvider.get(), languageInterceptorProvider.get(), httpLoggingInterceptorProvider.get(), responseTypeInterceptorProvider.get(), receivedCookiesInterceptorProvider.get(), sslSocketFactoryProvider.get(), trustManagerProvider.get());
  }

  public static LibNetworkModule_ProvideDefaultOkHttpClientBuilderFactory create(
      LibNetworkModule module,
      Provider<ConnectivityInterceptor> connectivityInterceptorProvider,
      Provider<LanguageInterceptor> languageInterceptorProvider,
      Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider,
      Provider<ResponseTypeInterceptor> responseTypeInterceptorProvider,
      Provider<ReceivedCookiesInterceptor> receivedCookiesInterceptorProvider,
      Provider<SSLSocketFactory> sslSocketFactoryProvider,
      Provider<X509TrustManager> trustManagerProvider) {
    // Only wires providers; no dependency is created until the returned factory's get is called.
    return new LibNetworkModule_ProvideDefaultOkHttpClientBuilderFactory(module, connectivityInterceptorProvider, languageInterceptorProvider, httpLoggingInterceptorProvider, responseTypeInterceptorProvider, receivedCookiesInterceptorProvider, sslSocketFactoryProvider, trustManagerProvider);
  }

  /**
   * Static so callers that already hold resolved dependencies can build the builder without a
   * factory instance.
   */
  public static OkHttpClient.Builder provideDefaultOkHttpClientBuilder(LibNetworkModule instance,
      ConnectivityInterceptor connectivityInterceptor,
      LanguageInterceptor languageInterceptor, HttpLoggingInterceptor httpLoggingInterceptor,
      ResponseTypeInterceptor responseTypeInterceptor,
      ReceivedCookiesInterceptor receivedCookiesInterceptor, SSLSocketFactory sslSocketFactory,
      X509TrustManager trustManager) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException
    // instead of passing null on to the client factory.
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultOkHttpClientBuilder(connectivityInterceptor, languageInterceptor, httpLoggingInterceptor, responseTypeInterceptor, receivedCookiesInterceptor, sslSocketFactory, trustManager));
  }
}

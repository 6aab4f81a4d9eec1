/*
 * Assembles the shared OkHttpClient from a cookie jar and four interceptors. On each get(), the
 * five dependencies are pulled from their providers in order: cookie jar, language, user agent,
 * received cookies, response type. They are then passed in that same order to the module's
 * provideSharedOkHttpClient. ResponseTypeInterceptor is the same type
 * LibNetworkModule_ProvideResponseTypeInterceptorFactory produces. This class caches nothing, so
 * each get() asks the module for a client again.
 */
package com.selredex.mobile.lib.network.di;

import com.selredex.mobile.lib.network.data.retrofit.CookieJarForRequests;
import com.selredex.mobile.lib.network.data.retrofit.ReceivedCookiesInterceptor;
import com.selredex.mobile.lib.network.data.retrofit.ResponseTypeInterceptor;
import com.selredex.mobile.lib.network.data.retrofit.interceptors.LanguageInterceptor;
import com.selredex.mobile.lib.network.data.retrofit.interceptors.UserAgentInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LibNetworkModule_ProvideSharedOkHttpClientFactory implements Factory<OkHttpClient> {
  private final LibNetworkModule module;

  /**
   * Each dependency is held as a Provider, so none of them is resolved until get() is called.
   */
  private final Provider<CookieJarForRequests> cookieJarForRequestsProvider;

  private final Provider<LanguageInterceptor> languageInterceptorProvider;

  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  private final Provider<ReceivedCookiesInterceptor> receivedCookiesInterceptorProvider;

  private final Provider<ResponseTypeInterceptor> responseTypeInterceptorProvider;

  public LibNetworkModule_ProvideSharedOkHttpClientFactory(LibNetworkModule module,
      Provider<CookieJarForRequests> cookieJarForRequestsProvider,
      Provider<LanguageInterceptor> languageInterceptorProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<ReceivedCookiesInterceptor> receivedCookiesInterceptorProvider,
      Provider<ResponseTypeInterceptor> responseTypeInterceptorProvider) {
    this.module = module;
    this.cookieJarForRequestsProvider = cookieJarForRequestsProvider;
    this.languageInterceptorProvider = languageInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.receivedCookiesInterceptorProvider = receivedCookiesInterceptorProvider;
    this.responseTypeInterceptorProvider = responseTypeInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // Arguments are evaluated left to right, so the cookie jar's provider runs first and the
    // response-type provider last. If any provider throws, the later ones are never called and no
    // client is built.
    return provideSharedOkHttpClient(module, cookieJarForRequestsProvider.get(), languageInterceptorProvider.get(), userAgentInterceptorProvider.get(), receivedCookiesInterceptorProvider.get(), responseTypeInterceptorProvider.get());
  }

  public static LibNetworkModule_ProvideSharedOkHttpClientFactory create(LibNetworkModule module,
      Provider<CookieJarForRequests> cookieJarForRequestsProvider,
      Provider<LanguageInterceptor> languageInterceptorProvider,
      Provider<UserAgentInterceptor> userAgentInterceptorProvider,
      Provider<ReceivedCookiesInterceptor> receivedCookiesInterceptorProvider,
      Provider<ResponseTypeInterceptor> responseTypeInterceptorProvider) {
    // The parameter order of create(), the constructor and the static method must stay the same.
    // They share types that differ only by name, so a swap would be a compile error rather than a
    // silent mix-up.
    return new LibNetworkModule_ProvideSharedOkHttpClientFactory(module, cookieJarForRequestsProvider, languageInterceptorProvider, userAgentInterceptorProvider, receivedCookiesInterceptorProvider, responseTypeInterceptorProvider);
  }

  public static OkHttpClient provideSharedOkHttpClient(LibNetworkModule instance,
      CookieJarForRequests cookieJarForRequests, LanguageInterceptor languageInterceptor,
      UserAgentInterceptor userAgentInterceptor,
      ReceivedCookiesInterceptor receivedCookiesInterceptor,
      ResponseTypeInterceptor responseTypeInterceptor) {
    // The five dependencies go to the module in the same positional order as the module method's
    // parameters. A null client throws here.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedOkHttpClient(cookieJarForRequests, languageInterceptor, userAgentInterceptor, receivedCookiesInterceptor, responseTypeInterceptor));
  }
}

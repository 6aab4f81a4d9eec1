/*
 * Builds TopActivityMonitor instances for dependency injection from an OAuthTokenRepository and a
 * SessionStorage. get() pulls both from their providers and calls newInstance(), which invokes the
 * constructor, so every get() yields a new monitor. create() wraps providers, while newInstance()
 * serves callers that already hold the dependencies.
 */
package com.selredex.mobile.lib.sharesheet.domain.lifecycle;

import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage;
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TopActivityMonitor_Factory implements Factory<TopActivityMonitor> {
  private final Provider<OAuthTokenRepository> oAuthTokenRepositoryProvider;

  private final Provider<SessionStorage> sessionStorageProvider;

  public TopActivityMonitor_Factory(Provider<OAuthTokenRepository> oAuthTokenRepositoryProvider,
      Provider<SessionStorage> sessionStorageProvider) {
    this.oAuthTokenRepositoryProvider = oAuthTokenRepositoryProvider;
    this.sessionStorageProvider = sessionStorageProvider;
  }

  @Override
  public TopActivityMonitor get() {
    // Providers are resolved at call time, not when the factory is built, so neither dependency is
    // obtained until a monitor is requested.
    return newInstance(oAuthTokenRepositoryProvider.get(), sessionStorageProvider.get());
  }

  public static TopActivityMonitor_Factory create(
      Provider<OAuthTokenRepository> oAuthTokenRepositoryProvider,
      Provider<SessionStorage> sessionStorageProvider) {
    return new TopActivityMonitor_Factory(oAuthTokenRepositoryProvider, sessionStorageProvider);
  }

  public static TopActivityMonitor newInstance(OAuthTokenRepository oAuthTokenRepository,
      SessionStorage sessionStorage) {
    return new TopActivityMonitor(oAuthTokenRepository, sessionStorage);
  }
}

/*
 * Dagger factory for TokenEncryptionService, whose single dependency is an OAuthTokenRepository.
 * get() resolves the repository through its provider and hands it to newInstance, which callers
 * can also use directly.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.encryption;

import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TokenEncryptionService_Factory implements Factory<TokenEncryptionService> {
  private final Provider<OAuthTokenRepository> oAuthTokenRepositoryProvider;

  public TokenEncryptionService_Factory(
      Provider<OAuthTokenRepository> oAuthTokenRepositoryProvider) {
    this.oAuthTokenRepositoryProvider = oAuthTokenRepositoryProvider;
  }

  @Override
  public TokenEncryptionService get() {
    // No caching: each call constructs a new service, even when the provider returns the same
    // repository.
    return newInstance(oAuthTokenRepositoryProvider.get());
  }

  public static TokenEncryptionService_Factory create(
      Provider<OAuthTokenRepository> oAuthTokenRepositoryProvider) {
    return new TokenEncryptionService_Factory(oAuthTokenRepositoryProvider);
  }

  public static TokenEncryptionService newInstance(OAuthTokenRepository oAuthTokenRepository) {
    return new TokenEncryptionService(oAuthTokenRepository);
  }
}

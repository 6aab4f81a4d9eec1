/*
 * Dagger factory for ShouldMigrateFromPreClOAuthTokenUseCase, whose only dependency is an
 * OAuthTokenRepository. get() resolves the repository through its provider and passes it to
 * newInstance. Whether instances share one repository therefore depends on that provider.
 */
package com.selredex.mobile.lib.auth.token.domain.util;

import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ShouldMigrateFromPreClOAuthTokenUseCase_Factory implements Factory<ShouldMigrateFromPreClOAuthTokenUseCase> {
  private final Provider<OAuthTokenRepository> tokenRepositoryProvider;

  public ShouldMigrateFromPreClOAuthTokenUseCase_Factory(
      Provider<OAuthTokenRepository> tokenRepositoryProvider) {
    this.tokenRepositoryProvider = tokenRepositoryProvider;
  }

  @Override
  public ShouldMigrateFromPreClOAuthTokenUseCase get() {
    // Each call builds a new use case; this factory keeps nothing between calls.
    return newInstance(tokenRepositoryProvider.get());
  }

  public static ShouldMigrateFromPreClOAuthTokenUseCase_Factory create(
      Provider<OAuthTokenRepository> tokenRepositoryProvider) {
    return new ShouldMigrateFromPreClOAuthTokenUseCase_Factory(tokenRepositoryProvider);
  }

  // Static entry point for code that already holds a repository and so needs no provider.
  public static ShouldMigrateFromPreClOAuthTokenUseCase newInstance(
      OAuthTokenRepository tokenRepository) {
    return new ShouldMigrateFromPreClOAuthTokenUseCase(tokenRepository);
  }
}

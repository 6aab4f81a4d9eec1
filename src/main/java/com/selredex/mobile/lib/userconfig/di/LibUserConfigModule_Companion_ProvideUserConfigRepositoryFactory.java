/*
 * Supplies the UserConfigRepository for dependency injection by passing a Context from its
 * provider to LibUserConfigModule.Companion.provideUserConfigRepository. get() resolves the
 * Context on each call. The static method lets callers that already hold a Context skip the
 * factory.
 */
package com.selredex.mobile.lib.userconfig.di;

import android.content.Context;

import com.selredex.mobile.lib.userconfig.domain.repository.UserConfigRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibUserConfigModule_Companion_ProvideUserConfigRepositoryFactory implements Factory<UserConfigRepository> {
  private final Provider<Context> contextProvider;

  public LibUserConfigModule_Companion_ProvideUserConfigRepositoryFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UserConfigRepository get() {
    return provideUserConfigRepository(contextProvider.get());
  }

  public static LibUserConfigModule_Companion_ProvideUserConfigRepositoryFactory create(
      Provider<Context> contextProvider) {
    return new LibUserConfigModule_Companion_ProvideUserConfigRepositoryFactory(contextProvider);
  }

  public static UserConfigRepository provideUserConfigRepository(Context context) {
    // A null repository from the companion is rejected with NullPointerException here, so
    // injection never yields null.
    return Preconditions.checkNotNullFromProvides(LibUserConfigModule.Companion.provideUserConfigRepository(context));
  }
}

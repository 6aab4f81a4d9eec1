/*
 * Dagger factory that builds a TokenStorage from SharedPreferences by calling
 * providePreClTokenStorage on LibAuthModule's companion object. get() asks the prefs provider for
 * a value on every call and hands it to the static providePreClTokenStorage. Code that already
 * holds the prefs can call that static method directly.
 */
package com.selredex.mobile.lib.auth.di;

import android.content.SharedPreferences;

import com.selredex.mobile.lib.auth.token.data.TokenStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LibAuthModule_Companion_ProvidePreClTokenStorageFactory implements Factory<TokenStorage> {
  private final Provider<SharedPreferences> prefsProvider;

  public LibAuthModule_Companion_ProvidePreClTokenStorageFactory(
      Provider<SharedPreferences> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public TokenStorage get() {
    // The prefs provider is resolved on each call, and nothing is cached in this factory.
    return providePreClTokenStorage(prefsProvider.get());
  }

  public static LibAuthModule_Companion_ProvidePreClTokenStorageFactory create(
      Provider<SharedPreferences> prefsProvider) {
    return new LibAuthModule_Companion_ProvidePreClTokenStorageFactory(prefsProvider);
  }

  public static TokenStorage providePreClTokenStorage(SharedPreferences prefs) {
    // Throws instead of returning if the companion method gives null, so a TokenStorage from here
    // is never null.
    return Preconditions.checkNotNullFromProvides(LibAuthModule.Companion.providePreClTokenStorage(prefs));
  }
}

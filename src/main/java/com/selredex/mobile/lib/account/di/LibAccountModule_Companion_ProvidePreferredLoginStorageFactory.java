/*
 * Supplies a PreferredLoginStorage by passing a Context from its provider to the companion's
 * providePreferredLoginStorage. get asks the context provider each time and builds nothing itself.
 * The static providePreferredLoginStorage can also be called directly with a Context, and it
 * rejects a null result.
 */
package com.selredex.mobile.lib.account.di;

import android.content.Context;

import com.selredex.mobile.lib.account.preferredlogin.storage.PreferredLoginStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibAccountModule_Companion_ProvidePreferredLoginStorageFactory implements Factory<PreferredLoginStorage> {
  private final Provider<Context> contextProvider;

  public LibAccountModule_Companion_ProvidePreferredLoginStorageFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferredLoginStorage get() {
    // Calls contextProvider.get on every request, so any caching depends on the enclosing binding,
    // not on this class.
    return providePreferredLoginStorage(contextProvider.get());
  }

  public static LibAccountModule_Companion_ProvidePreferredLoginStorageFactory create(
      Provider<Context> contextProvider) {
    return new LibAccountModule_Companion_ProvidePreferredLoginStorageFactory(contextProvider);
  }

  public static PreferredLoginStorage providePreferredLoginStorage(Context context) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null storage.
    return Preconditions.checkNotNullFromProvides(LibAccountModule.Companion.providePreferredLoginStorage(context));
  }
}

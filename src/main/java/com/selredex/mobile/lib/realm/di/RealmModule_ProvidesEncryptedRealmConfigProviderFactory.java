/*
 * Supplies an EncryptedRealmConfigProvider for dependency injection. get() pulls a Context and a
 * SharedPreferences from the two stored providers and hands them to RealmModule.INSTANCE, which
 * builds the config provider. Both providers are read again on every get(), so each call asks the
 * module anew. create() wraps providers, and the static method serves callers that already hold
 * both values.
 */
package com.selredex.mobile.lib.realm.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.selredex.mobile.lib.realm.config.EncryptedRealmConfigProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RealmModule_ProvidesEncryptedRealmConfigProviderFactory implements Factory<EncryptedRealmConfigProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> spProvider;

  public RealmModule_ProvidesEncryptedRealmConfigProviderFactory(Provider<Context> contextProvider,
      Provider<SharedPreferences> spProvider) {
    this.contextProvider = contextProvider;
    this.spProvider = spProvider;
  }

  @Override
  public EncryptedRealmConfigProvider get() {
    return providesEncryptedRealmConfigProvider(contextProvider.get(), spProvider.get());
  }

  public static RealmModule_ProvidesEncryptedRealmConfigProviderFactory create(
      Provider<Context> contextProvider, Provider<SharedPreferences> spProvider) {
    return new RealmModule_ProvidesEncryptedRealmConfigProviderFactory(contextProvider, spProvider);
  }

  public static EncryptedRealmConfigProvider providesEncryptedRealmConfigProvider(
      Context context, SharedPreferences sp) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so no null
    // config provider reaches the caller.
    return Preconditions.checkNotNullFromProvides(RealmModule.INSTANCE.providesEncryptedRealmConfigProvider(context, sp));
  }
}

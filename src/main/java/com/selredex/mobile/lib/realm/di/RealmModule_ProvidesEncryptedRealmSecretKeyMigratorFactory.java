/*
 * Supplies an EncryptedRealmSecretKeyMigrator for dependency injection. get() reads a Context and
 * a SharedPreferences from its two providers and passes them to RealmModule.INSTANCE, which builds
 * the migrator. create() builds the factory from providers.
 * providesEncryptedRealmSecretKeyMigrator() lets callers that already hold both instances skip the
 * factory and call the module directly.
 */
package com.selredex.mobile.lib.realm.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.selredex.mobile.lib.realm.encryption.migration.EncryptedRealmSecretKeyMigrator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RealmModule_ProvidesEncryptedRealmSecretKeyMigratorFactory implements Factory<EncryptedRealmSecretKeyMigrator> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> spProvider;

  public RealmModule_ProvidesEncryptedRealmSecretKeyMigratorFactory(
      Provider<Context> contextProvider, Provider<SharedPreferences> spProvider) {
    this.contextProvider = contextProvider;
    this.spProvider = spProvider;
  }

  @Override
  public EncryptedRealmSecretKeyMigrator get() {
    return providesEncryptedRealmSecretKeyMigrator(contextProvider.get(), spProvider.get());
  }

  public static RealmModule_ProvidesEncryptedRealmSecretKeyMigratorFactory create(
      Provider<Context> contextProvider, Provider<SharedPreferences> spProvider) {
    return new RealmModule_ProvidesEncryptedRealmSecretKeyMigratorFactory(contextProvider, spProvider);
  }

  public static EncryptedRealmSecretKeyMigrator providesEncryptedRealmSecretKeyMigrator(
      Context context, SharedPreferences sp) {
    // A null return from the module becomes a NullPointerException here, so callers never receive
    // a null migrator.
    return Preconditions.checkNotNullFromProvides(RealmModule.INSTANCE.providesEncryptedRealmSecretKeyMigrator(context, sp));
  }
}

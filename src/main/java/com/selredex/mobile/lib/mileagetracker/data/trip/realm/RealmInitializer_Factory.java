/*
 * Dagger factory that builds a RealmInitializer from a Context, an EncryptedRealmConfigProvider
 * and an EncryptedRealmSecretKeyMigrator. The three providers are stored at construction and
 * resolved only when get is called, so no dependency is obtained before an initializer is
 * requested.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.realm;

import android.content.Context;

import com.selredex.mobile.lib.realm.config.EncryptedRealmConfigProvider;
import com.selredex.mobile.lib.realm.encryption.migration.EncryptedRealmSecretKeyMigrator;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RealmInitializer_Factory implements Factory<RealmInitializer> {
  private final Provider<Context> contextProvider;

  private final Provider<EncryptedRealmConfigProvider> encryptedRealmConfigProvider;

  private final Provider<EncryptedRealmSecretKeyMigrator> encryptedRealmSecretKeyMigratorProvider;

  public RealmInitializer_Factory(Provider<Context> contextProvider,
      Provider<EncryptedRealmConfigProvider> encryptedRealmConfigProvider,
      Provider<EncryptedRealmSecretKeyMigrator> encryptedRealmSecretKeyMigratorProvider) {
    this.contextProvider = contextProvider;
    this.encryptedRealmConfigProvider = encryptedRealmConfigProvider;
    this.encryptedRealmSecretKeyMigratorProvider = encryptedRealmSecretKeyMigratorProvider;
  }

  @Override
  public RealmInitializer get() {
    // Each call resolves all three providers in argument order and constructs a new
    // RealmInitializer. Whether the dependencies themselves are shared depends on what the
    // providers return.
    return newInstance(contextProvider.get(), encryptedRealmConfigProvider.get(), encryptedRealmSecretKeyMigratorProvider.get());
  }

  /**
   * Static counterpart of the constructor, which only stores the providers.
   */
  public static RealmInitializer_Factory create(Provider<Context> contextProvider,
      Provider<EncryptedRealmConfigProvider> encryptedRealmConfigProvider,
      Provider<EncryptedRealmSecretKeyMigrator> encryptedRealmSecretKeyMigratorProvider) {
    return new RealmInitializer_Factory(contextProvider, encryptedRealmConfigProvider, encryptedRealmSecretKeyMigratorProvider);
  }

  /**
   * Builds the initializer directly from ready instances, bypassing the providers.
   */
  public static RealmInitializer newInstance(Context context,
      EncryptedRealmConfigProvider encryptedRealmConfigProvider,
      EncryptedRealmSecretKeyMigrator encryptedRealmSecretKeyMigrator) {
    return new RealmInitializer(context, encryptedRealmConfigProvider, encryptedRealmSecretKeyMigrator);
  }
}

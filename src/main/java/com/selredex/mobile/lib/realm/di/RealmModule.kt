/*
 * Adds two singletons to Hilt's application-wide component. Each one is built from the application
 * Context and the SharedPreferences qualified by DefaultSharedPrefs. Because both are @Singleton,
 * every injection site, and the entry point, shares one instance of each for the whole process.
 */
package com.selredex.mobile.lib.realm.di

import android.content.Context
import android.content.SharedPreferences
import com.selredex.mobile.lib.di.DefaultSharedPrefs
import com.selredex.mobile.lib.realm.config.EncryptedRealmConfigProvider
import com.selredex.mobile.lib.realm.encryption.migration.EncryptedRealmSecretKeyMigrator
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * Provides Realm dependencies for Dependency Injection.
 */
@Module
@InstallIn(SingletonComponent::class)
object RealmModule {

  /**
   * The migrator and the config provider are created independently; this module does not pass
   * either one into the other.
   */
  @Provides
  @Singleton
  fun providesEncryptedRealmSecretKeyMigrator(
    @ApplicationContext context: Context,
    @DefaultSharedPrefs sp: SharedPreferences
  ): EncryptedRealmSecretKeyMigrator = EncryptedRealmSecretKeyMigrator(context, sp)

  @Provides
  @Singleton
  fun providesEncryptedRealmConfigProvider(
    @ApplicationContext context: Context,
    @DefaultSharedPrefs sp: SharedPreferences
  ): EncryptedRealmConfigProvider = EncryptedRealmConfigProvider(context, sp)
}

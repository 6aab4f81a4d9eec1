/*
 * Builds a LoggingInitializer from nine inputs: a Context plus storage, config, Realm encryption,
 * language and mileage-tracker objects. The constructor and create() only store the nine
 * providers, and no dependency is resolved until get() runs. get() then resolves each provider
 * once, in parameter order, and hands the values to provideLoggingInitializer. That method
 * forwards them to AppModule.INSTANCE and rejects a null result. Nothing is kept between calls, so
 * every get() resolves all nine providers again and calls the module again.
 */
package com.selredex.mobile.ess.di;

import android.content.Context;

import com.selredex.mobile.ess.audit.LoggingInitializer;
import com.selredex.mobile.ess.feature.provider.LocalConfigProvider;
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase;
import com.selredex.mobile.lib.mesh.data.MeshTokenStorage;
import com.selredex.mobile.lib.mileagetracker.domain.settings.MileageTrackerSettingsStorage;
import com.selredex.mobile.lib.mileagetracker.domain.tracking.MileageTrackerUnitsStorage;
import com.selredex.mobile.lib.realm.config.EncryptedRealmConfigProvider;
import com.selredex.mobile.lib.realm.encryption.migration.EncryptedRealmSecretKeyMigrator;
import com.selredex.mobile.quicklogin.domain.QuickLoginAutoPromptStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLoggingInitializerFactory implements Factory<LoggingInitializer> {
  /**
   * Held as a provider rather than a value, so the Context is only requested when get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MeshTokenStorage> meshTokenStorageProvider;

  private final Provider<QuickLoginAutoPromptStorage> quickLoginAutoPromptStorageProvider;

  private final Provider<LocalConfigProvider> localConfigProvider;

  private final Provider<EncryptedRealmConfigProvider> encryptedRealmConfigProvider;

  private final Provider<EncryptedRealmSecretKeyMigrator> encryptedRealmSecretKeyMigratorProvider;

  private final Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider;

  /**
   * Although the name says unit storage, it supplies MileageTrackerUnitsStorage, which feeds the
   * eighth argument of provideLoggingInitializer.
   */
  private final Provider<MileageTrackerUnitsStorage> mileageTrackerUnitStorageProvider;

  private final Provider<MileageTrackerSettingsStorage> mileageTrackerSettingsStorageProvider;

  /**
   * Stores the providers without calling them or checking them for null. A null provider only
   * shows up as a NullPointerException when get() dereferences it.
   */
  public AppModule_ProvideLoggingInitializerFactory(Provider<Context> contextProvider,
      Provider<MeshTokenStorage> meshTokenStorageProvider,
      Provider<QuickLoginAutoPromptStorage> quickLoginAutoPromptStorageProvider,
      Provider<LocalConfigProvider> localConfigProvider,
      Provider<EncryptedRealmConfigProvider> encryptedRealmConfigProvider,
      Provider<EncryptedRealmSecretKeyMigrator> encryptedRealmSecretKeyMigratorProvider,
      Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider,
      Provider<MileageTrackerUnitsStorage> mileageTrackerUnitStorageProvider,
      Provider<MileageTrackerSettingsStorage> mileageTrackerSettingsStorageProvider) {
    this.contextProvider = contextProvider;
    this.meshTokenStorageProvider = meshTokenStorageProvider;
    this.quickLoginAutoPromptStorageProvider = quickLoginAutoPromptStorageProvider;
    this.localConfigProvider = localConfigProvider;
    this.encryptedRealmConfigProvider = encryptedRealmConfigProvider;
    this.encryptedRealmSecretKeyMigratorProvider = encryptedRealmSecretKeyMigratorProvider;
    this.languagePreferenceUseCaseProvider = languagePreferenceUseCaseProvider;
    this.mileageTrackerUnitStorageProvider = mileageTrackerUnitStorageProvider;
    this.mileageTrackerSettingsStorageProvider = mileageTrackerSettingsStorageProvider;
  }

  @Override
  public LoggingInitializer get() {
    // Java evaluates arguments left to right, so the providers are resolved in this order:
    // context, mesh token storage, quick login storage, local config, Realm config, key migrator,
    // language preference, units storage, settings storage. A provider that throws stops the call
    // before later ones run and before the module is reached.
    return provideLoggingInitializer(contextProvider.get(), meshTokenStorageProvider.get(), quickLoginAutoPromptStorageProvider.get(), localConfigProvider.get(), encryptedRealmConfigProvider.get(), encryptedRealmSecretKeyMigratorProvider.get(), languagePreferenceUseCaseProvider.get(), mileageTrackerUnitStorageProvider.get(), mileageTrackerSettingsStorageProvider.get());
  }

  /**
   * Returns a fresh factory on each call. Unlike a factory with no inputs, there is no shared
   * instance, because each one holds its own providers.
   */
  public static AppModule_ProvideLoggingInitializerFactory create(
      Provider<Context> contextProvider, Provider<MeshTokenStorage> meshTokenStorageProvider,
      Provider<QuickLoginAutoPromptStorage> quickLoginAutoPromptStorageProvider,
      Provider<LocalConfigProvider> localConfigProvider,
      Provider<EncryptedRealmConfigProvider> encryptedRealmConfigProvider,
      Provider<EncryptedRealmSecretKeyMigrator> encryptedRealmSecretKeyMigratorProvider,
      Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider,
      Provider<MileageTrackerUnitsStorage> mileageTrackerUnitStorageProvider,
      Provider<MileageTrackerSettingsStorage> mileageTrackerSettingsStorageProvider) {
    return new AppModule_ProvideLoggingInitializerFactory(contextProvider, meshTokenStorageProvider, quickLoginAutoPromptStorageProvider, localConfigProvider, encryptedRealmConfigProvider, encryptedRealmSecretKeyMigratorProvider, languagePreferenceUseCaseProvider, mileageTrackerUnitStorageProvider, mileageTrackerSettingsStorageProvider);
  }

  /**
   * Can be used without a factory instance when the nine values are already at hand. It adds only
   * the non-null check on top of AppModule.INSTANCE.provideLoggingInitializer.
   */
  public static LoggingInitializer provideLoggingInitializer(Context context,
      MeshTokenStorage meshTokenStorage,
      QuickLoginAutoPromptStorage quickLoginAutoPromptStorage,
      LocalConfigProvider localConfigProvider,
      EncryptedRealmConfigProvider encryptedRealmConfigProvider,
      EncryptedRealmSecretKeyMigrator encryptedRealmSecretKeyMigrator,
      LanguagePreferenceUseCase languagePreferenceUseCase,
      MileageTrackerUnitsStorage mileageTrackerUnitsStorage,
      MileageTrackerSettingsStorage mileageTrackerSettingsStorage) {
    // A null from the module becomes a NullPointerException here, so the declared return never
    // carries null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLoggingInitializer(context, meshTokenStorage, quickLoginAutoPromptStorage, localConfigProvider, encryptedRealmConfigProvider, encryptedRealmSecretKeyMigrator, languagePreferenceUseCase, mileageTrackerUnitsStorage, mileageTrackerSettingsStorage));
  }
}

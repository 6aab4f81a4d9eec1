/*
 * Supplies the app-wide Hilt bindings: app info, the logging set-up, the online and remote config
 * providers joined into runtime behaviour, and a coroutine scope for work that outlives screens.
 * Every binding is @Singleton in the singleton component, so each provider runs at most once and
 * all injections share its result. Dagger resolves a provider's parameters before calling it, so
 * RuntimeBehavior needs the online provider, which needs LoggingInitializer. Asking for
 * RuntimeBehavior therefore builds the logging set-up first. The scope uses the Default dispatcher
 * and carries the ApplicationCoroutineScope qualifier, which keeps it apart from other
 * CoroutineScope bindings.
 */
package com.selredex.mobile.ess.di

import android.content.Context
import com.selredex.mobile.ess.audit.LoggingInitializer
import com.selredex.mobile.ess.feature.provider.FirebaseConfigProvider
import com.selredex.mobile.ess.feature.provider.LocalConfigProvider
import com.selredex.mobile.ess.feature.provider.OnlineConfigProvider
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior
import com.selredex.mobile.lib.mesh.data.MeshTokenStorage
import com.selredex.mobile.lib.mileagetracker.domain.settings.MileageTrackerSettingsStorage
import com.selredex.mobile.lib.mileagetracker.domain.tracking.MileageTrackerUnitsStorage
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.realm.config.EncryptedRealmConfigProvider
import com.selredex.mobile.lib.realm.encryption.migration.EncryptedRealmSecretKeyMigrator
import com.selredex.mobile.lib.userconfig.domain.usecase.FeatureFlagUseCase
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase
import com.selredex.mobile.lib.web.offline.domain.usecase.OfflineArchiveInfo
import com.selredex.mobile.quicklogin.domain.QuickLoginAutoPromptStorage

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import javax.inject.Singleton

/**
 * The app's own bindings. The providers take what the first commit's generated factories resolve,
 * in their order; what a provider takes and does not hand on is resolved first all the same.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * AppInfo.init receives the language preference use case. As a singleton binding, this runs
     * once, when AppInfo is first requested.
     */
    @Provides
    @Singleton
    fun provideAppInfo(languagePreferenceUseCase: LanguagePreferenceUseCase): AppInfo =
        AppInfo.init(languagePreferenceUseCase)

    /** The app-start logging set-up (the application runs it). */
    @Provides
    @Singleton
    fun provideLoggingInitializer(
        @ApplicationContext context: Context,
        meshTokenStorage: MeshTokenStorage,
        quickLoginAutoPromptStorage: QuickLoginAutoPromptStorage,
        localConfigProvider: LocalConfigProvider,
        encryptedRealmConfigProvider: EncryptedRealmConfigProvider,
        encryptedRealmSecretKeyMigrator: EncryptedRealmSecretKeyMigrator,
        languagePreferenceUseCase: LanguagePreferenceUseCase,
        mileageTrackerUnitsStorage: MileageTrackerUnitsStorage,
        mileageTrackerSettingsStorage: MileageTrackerSettingsStorage,
    ): LoggingInitializer = LoggingInitializer(context, languagePreferenceUseCase, mileageTrackerUnitsStorage, mileageTrackerSettingsStorage)

    /** Built after the logging set-up, which it takes first. */
    @Provides
    @Singleton
    fun provideOnlineConfigProvider(
        loggingInitializer: LoggingInitializer,
        userConfigUseCase: UserConfigUseCase,
        networkConnectivityHelper: NetworkConnectivityHelper,
        offlineArchiveInfo: OfflineArchiveInfo,
        featureFlagUseCase: FeatureFlagUseCase,
    ): OnlineConfigProvider = OnlineConfigProvider(networkConnectivityHelper, featureFlagUseCase)

    /** The server's configuration first, then remote config. */
    @Provides
    @Singleton
    fun provideRuntimeBehavior(
        onlineConfigProvider: OnlineConfigProvider,
        firebaseConfigProvider: FirebaseConfigProvider,
    ): RuntimeBehavior = RuntimeBehavior.init(onlineConfigProvider, firebaseConfigProvider)

    /** Lives as long as the app; a failed child does not cancel the others. */
    @Provides
    @Singleton
    @ApplicationCoroutineScope
    fun providesApplicationCoroutineScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}

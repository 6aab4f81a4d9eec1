package com.selredex.mobile.ess.di

import android.content.Context
import com.selredex.mobile.ess.feature.provider.FirebaseConfigProvider
import com.selredex.mobile.ess.feature.provider.OnlineConfigProvider
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase
import com.selredex.mobile.lib.appinfo.remoteconfig.RuntimeBehavior
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.lib.userconfig.domain.usecase.FeatureFlagUseCase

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
 * The app's own bindings.
 *
 * Still to come once their classes build: provideLoggingInitializer (ess.audit.LoggingInitializer),
 * which provideOnlineConfigProvider then takes first, with the web's OfflineArchiveInfo.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideAppInfo(languagePreferenceUseCase: LanguagePreferenceUseCase): AppInfo =
        AppInfo.init(languagePreferenceUseCase)

    @Provides
    @Singleton
    fun provideOnlineConfigProvider(
        @ApplicationContext context: Context,
        featureFlagUseCase: FeatureFlagUseCase,
    ): OnlineConfigProvider = OnlineConfigProvider(NetworkConnectivityHelper(context), featureFlagUseCase)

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

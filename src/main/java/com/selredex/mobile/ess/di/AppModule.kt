package com.selredex.mobile.ess.di

import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import javax.inject.Singleton

/**
 * The app's own bindings.
 *
 * Still to come once their classes build: provideLoggingInitializer (ess.audit.LoggingInitializer),
 * provideOnlineConfigProvider (ess.feature.provider.OnlineConfigProvider) and
 * provideRuntimeBehavior(onlineConfigProvider, firebaseConfigProvider).
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun provideAppInfo(languagePreferenceUseCase: LanguagePreferenceUseCase): AppInfo =
        AppInfo.init(languagePreferenceUseCase)

    /** Lives as long as the app; a failed child does not cancel the others. */
    @Provides
    @Singleton
    @ApplicationCoroutineScope
    fun providesApplicationCoroutineScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}

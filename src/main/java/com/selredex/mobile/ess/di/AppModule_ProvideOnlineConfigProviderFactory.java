/*
 * Produces an OnlineConfigProvider from a LoggingInitializer, user config and feature flag use
 * cases, a network connectivity helper and offline archive info. The five providers are stored at
 * construction and resolved only inside get(). get() passes their values in declared order to
 * provideOnlineConfigProvider, which delegates to AppModule.INSTANCE and rejects a null result.
 * Its LoggingInitializer input is the type the logging initializer factory yields. Its output is
 * one of the two inputs the runtime behavior factory needs.
 */
package com.selredex.mobile.ess.di;

import com.selredex.mobile.ess.audit.LoggingInitializer;
import com.selredex.mobile.ess.feature.provider.OnlineConfigProvider;
import com.selredex.mobile.lib.network.domain.connection.NetworkConnectivityHelper;
import com.selredex.mobile.lib.userconfig.domain.usecase.FeatureFlagUseCase;
import com.selredex.mobile.lib.userconfig.domain.usecase.UserConfigUseCase;
import com.selredex.mobile.lib.web.offline.domain.usecase.OfflineArchiveInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideOnlineConfigProviderFactory implements Factory<OnlineConfigProvider> {
  /**
   * Resolved first in get(), so any failure while building the LoggingInitializer happens before
   * the other four providers are touched.
   */
  private final Provider<LoggingInitializer> loggingInitializerProvider;

  private final Provider<UserConfigUseCase> userConfigUseCaseProvider;

  private final Provider<NetworkConnectivityHelper> networkConnectivityHelperProvider;

  private final Provider<OfflineArchiveInfo> offlineArchiveInfoProvider;

  private final Provider<FeatureFlagUseCase> featureFlagUseCaseProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory triggers no work in
   * any dependency.
   */
  public AppModule_ProvideOnlineConfigProviderFactory(
      Provider<LoggingInitializer> loggingInitializerProvider,
      Provider<UserConfigUseCase> userConfigUseCaseProvider,
      Provider<NetworkConnectivityHelper> networkConnectivityHelperProvider,
      Provider<OfflineArchiveInfo> offlineArchiveInfoProvider,
      Provider<FeatureFlagUseCase> featureFlagUseCaseProvider) {
    this.loggingInitializerProvider = loggingInitializerProvider;
    this.userConfigUseCaseProvider = userConfigUseCaseProvider;
    this.networkConnectivityHelperProvider = networkConnectivityHelperProvider;
    this.offlineArchiveInfoProvider = offlineArchiveInfoProvider;
    this.featureFlagUseCaseProvider = featureFlagUseCaseProvider;
  }

  @Override
  public OnlineConfigProvider get() {
    // Each call resolves all five providers again and calls the module again, because this factory
    // holds no value between calls.
    return provideOnlineConfigProvider(loggingInitializerProvider.get(), userConfigUseCaseProvider.get(), networkConnectivityHelperProvider.get(), offlineArchiveInfoProvider.get(), featureFlagUseCaseProvider.get());
  }

  public static AppModule_ProvideOnlineConfigProviderFactory create(
      Provider<LoggingInitializer> loggingInitializerProvider,
      Provider<UserConfigUseCase> userConfigUseCaseProvider,
      Provider<NetworkConnectivityHelper> networkConnectivityHelperProvider,
      Provider<OfflineArchiveInfo> offlineArchiveInfoProvider,
      Provider<FeatureFlagUseCase> featureFlagUseCaseProvider) {
    return new AppModule_ProvideOnlineConfigProviderFactory(loggingInitializerProvider, userConfigUseCaseProvider, networkConnectivityHelperProvider, offlineArchiveInfoProvider, featureFlagUseCaseProvider);
  }

  /**
   * get() routes through this method, so direct callers and factory callers share one null check
   * on the module's result.
   */
  public static OnlineConfigProvider provideOnlineConfigProvider(
      LoggingInitializer loggingInitializer, UserConfigUseCase userConfigUseCase,
      NetworkConnectivityHelper networkConnectivityHelper,
      OfflineArchiveInfo offlineArchiveInfo, FeatureFlagUseCase featureFlagUseCase) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOnlineConfigProvider(loggingInitializer, userConfigUseCase, networkConnectivityHelper, offlineArchiveInfo, featureFlagUseCase));
  }
}

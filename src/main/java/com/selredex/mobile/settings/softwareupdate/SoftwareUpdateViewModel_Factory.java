/*
 * Builds SoftwareUpdateViewModel instances for Dagger. The constructor or create stores five
 * providers, and each get call pulls one value from each. Those values go to newInstance, which
 * calls the view model constructor with the same argument order.
 */
package com.selredex.mobile.settings.softwareupdate;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.selredex.mobile.lib.updateprompt.domain.usecase.AppUpdateStateUseCase;
import com.selredex.mobile.lib.updateprompt.domain.usecase.AppVersionUseCase;
import com.selredex.mobile.lib.updateprompt.domain.usecase.UpdateSettingsPipUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SoftwareUpdateViewModel_Factory implements Factory<SoftwareUpdateViewModel> {
  private final Provider<Context> contextProvider;

  /**
   * AppUpdateManager comes from the Google Play Core library. Like the other providers, it is
   * resolved only inside get, so building the factory creates none of the dependencies.
   */
  private final Provider<AppUpdateManager> appUpdateManagerProvider;

  private final Provider<UpdateSettingsPipUseCase> updateSettingsPipUseCaseProvider;

  private final Provider<AppUpdateStateUseCase> appUpdateStateUseCaseProvider;

  private final Provider<AppVersionUseCase> appVersionUseCaseProvider;

  public SoftwareUpdateViewModel_Factory(Provider<Context> contextProvider,
      Provider<AppUpdateManager> appUpdateManagerProvider,
      Provider<UpdateSettingsPipUseCase> updateSettingsPipUseCaseProvider,
      Provider<AppUpdateStateUseCase> appUpdateStateUseCaseProvider,
      Provider<AppVersionUseCase> appVersionUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.appUpdateManagerProvider = appUpdateManagerProvider;
    this.updateSettingsPipUseCaseProvider = updateSettingsPipUseCaseProvider;
    this.appUpdateStateUseCaseProvider = appUpdateStateUseCaseProvider;
    this.appVersionUseCaseProvider = appVersionUseCaseProvider;
  }

  @Override
  public SoftwareUpdateViewModel get() {
    // Each call yields a new view model. The providers are queried once per call, left to right:
    // context, update manager, settings pip use case, update state use case, version use case.
    // Whether those return shared or fresh objects depends on their own bindings.
    return newInstance(contextProvider.get(), appUpdateManagerProvider.get(), updateSettingsPipUseCaseProvider.get(), appUpdateStateUseCaseProvider.get(), appVersionUseCaseProvider.get());
  }

  public static SoftwareUpdateViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AppUpdateManager> appUpdateManagerProvider,
      Provider<UpdateSettingsPipUseCase> updateSettingsPipUseCaseProvider,
      Provider<AppUpdateStateUseCase> appUpdateStateUseCaseProvider,
      Provider<AppVersionUseCase> appVersionUseCaseProvider) {
    return new SoftwareUpdateViewModel_Factory(contextProvider, appUpdateManagerProvider, updateSettingsPipUseCaseProvider, appUpdateStateUseCaseProvider, appVersionUseCaseProvider);
  }

  /**
   * This is static, so callers that already hold the five dependencies can build the view model
   * without wrapping them in providers.
   */
  public static SoftwareUpdateViewModel newInstance(Context context,
      AppUpdateManager appUpdateManager, UpdateSettingsPipUseCase updateSettingsPipUseCase,
      AppUpdateStateUseCase appUpdateStateUseCase, AppVersionUseCase appVersionUseCase) {
    return new SoftwareUpdateViewModel(context, appUpdateManager, updateSettingsPipUseCase, appUpdateStateUseCase, appVersionUseCase);
  }
}

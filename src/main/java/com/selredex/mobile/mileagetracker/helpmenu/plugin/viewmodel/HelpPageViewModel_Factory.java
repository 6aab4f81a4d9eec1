/*
 * Supplies HelpPageViewModel instances for dependency injection. Each call to get takes a fresh
 * ClearSessionUseCase from the stored provider and passes it to newInstance, so each get builds a
 * new view model. The constructor and create only store the provider, and newInstance builds a
 * view model directly from a use case it is given.
 */
package com.selredex.mobile.mileagetracker.helpmenu.plugin.viewmodel;

import com.selredex.mobile.lib.account.session.ClearSessionUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelpPageViewModel_Factory implements Factory<HelpPageViewModel> {
  private final Provider<ClearSessionUseCase> clearSessionUseCaseProvider;

  public HelpPageViewModel_Factory(Provider<ClearSessionUseCase> clearSessionUseCaseProvider) {
    this.clearSessionUseCaseProvider = clearSessionUseCaseProvider;
  }

  @Override
  public HelpPageViewModel get() {
    return newInstance(clearSessionUseCaseProvider.get());
  }

  public static HelpPageViewModel_Factory create(
      Provider<ClearSessionUseCase> clearSessionUseCaseProvider) {
    return new HelpPageViewModel_Factory(clearSessionUseCaseProvider);
  }

  public static HelpPageViewModel newInstance(ClearSessionUseCase clearSessionUseCase) {
    return new HelpPageViewModel(clearSessionUseCase);
  }
}

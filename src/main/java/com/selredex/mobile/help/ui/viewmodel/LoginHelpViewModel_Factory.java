/*
 * Creates LoginHelpViewModel instances for injection. get resolves the
 * CheckWebPasswordRecoveryEnabled use case through its provider at call time and passes it to
 * newInstance. newInstance runs the view model's constructor, so each get yields a new view model.
 */
package com.selredex.mobile.help.ui.viewmodel;

import com.selredex.mobile.help.passwordrecovery.domain.usecase.CheckWebPasswordRecoveryEnabled;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginHelpViewModel_Factory implements Factory<LoginHelpViewModel> {
  private final Provider<CheckWebPasswordRecoveryEnabled> checkWebPasswordRecoveryEnabledProvider;

  // Only the provider is stored, and nothing is resolved until get runs.
  public LoginHelpViewModel_Factory(
      Provider<CheckWebPasswordRecoveryEnabled> checkWebPasswordRecoveryEnabledProvider) {
    this.checkWebPasswordRecoveryEnabledProvider = checkWebPasswordRecoveryEnabledProvider;
  }

  @Override
  public LoginHelpViewModel get() {
    return newInstance(checkWebPasswordRecoveryEnabledProvider.get());
  }

  public static LoginHelpViewModel_Factory create(
      Provider<CheckWebPasswordRecoveryEnabled> checkWebPasswordRecoveryEnabledProvider) {
    return new LoginHelpViewModel_Factory(checkWebPasswordRecoveryEnabledProvider);
  }

  // Static path for callers already holding the use case; it skips the provider entirely.
  public static LoginHelpViewModel newInstance(
      CheckWebPasswordRecoveryEnabled checkWebPasswordRecoveryEnabled) {
    return new LoginHelpViewModel(checkWebPasswordRecoveryEnabled);
  }
}

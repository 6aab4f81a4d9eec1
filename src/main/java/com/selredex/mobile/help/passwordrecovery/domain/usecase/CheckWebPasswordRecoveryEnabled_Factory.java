/*
 * Creates CheckWebPasswordRecoveryEnabled instances for injection. get resolves a
 * PasswordRecoveryRepository from the stored provider on each call and passes it to newInstance.
 * Every call therefore constructs a new use case around whatever repository the provider returns.
 */
package com.selredex.mobile.help.passwordrecovery.domain.usecase;

import com.selredex.mobile.help.passwordrecovery.domain.PasswordRecoveryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class CheckWebPasswordRecoveryEnabled_Factory implements Factory<CheckWebPasswordRecoveryEnabled> {
  private final Provider<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider;

  public CheckWebPasswordRecoveryEnabled_Factory(
      Provider<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider) {
    this.passwordRecoveryRepositoryProvider = passwordRecoveryRepositoryProvider;
  }

  @Override
  public CheckWebPasswordRecoveryEnabled get() {
    return newInstance(passwordRecoveryRepositoryProvider.get());
  }

  public static CheckWebPasswordRecoveryEnabled_Factory create(
      Provider<PasswordRecoveryRepository> passwordRecoveryRepositoryProvider) {
    return new CheckWebPasswordRecoveryEnabled_Factory(passwordRecoveryRepositoryProvider);
  }

  // Static entry that bypasses the provider, for callers that already hold a repository and need
  // no factory.
  public static CheckWebPasswordRecoveryEnabled newInstance(
      PasswordRecoveryRepository passwordRecoveryRepository) {
    return new CheckWebPasswordRecoveryEnabled(passwordRecoveryRepository);
  }
}

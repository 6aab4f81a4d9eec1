/*
 * Builds a PasswordRecoveryRepository on request. get resolves the API service and the dispatcher
 * provider from their providers at call time and hands them to newInstance. newInstance calls the
 * repository constructor directly, so each get returns a fresh repository rather than a shared
 * one.
 */
package com.selredex.mobile.help.passwordrecovery.domain;

import com.selredex.mobile.lib.arch.coroutine.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PasswordRecoveryRepository_Factory implements Factory<PasswordRecoveryRepository> {
  private final Provider<PasswordRecoveryApiService> passwordRecoveryApiServiceProvider;

  private final Provider<DispatcherProvider> coroutineDispatcherProvider;

  // The providers are stored unresolved and are read only inside get.
  public PasswordRecoveryRepository_Factory(
      Provider<PasswordRecoveryApiService> passwordRecoveryApiServiceProvider,
      Provider<DispatcherProvider> coroutineDispatcherProvider) {
    this.passwordRecoveryApiServiceProvider = passwordRecoveryApiServiceProvider;
    this.coroutineDispatcherProvider = coroutineDispatcherProvider;
  }

  @Override
  public PasswordRecoveryRepository get() {
    return newInstance(passwordRecoveryApiServiceProvider.get(), coroutineDispatcherProvider.get());
  }

  public static PasswordRecoveryRepository_Factory create(
      Provider<PasswordRecoveryApiService> passwordRecoveryApiServiceProvider,
      Provider<DispatcherProvider> coroutineDispatcherProvider) {
    return new PasswordRecoveryRepository_Factory(passwordRecoveryApiServiceProvider, coroutineDispatcherProvider);
  }

  // Static so that callers already holding both dependencies can build a repository without a
  // factory or providers.
  public static PasswordRecoveryRepository newInstance(PasswordRecoveryApiService passwordRecoveryApiService,
      DispatcherProvider coroutineDispatcher) {
    return new PasswordRecoveryRepository(passwordRecoveryApiService, coroutineDispatcher);
  }
}

/*
 * Supplies an EulaService from the LoginActivityModule instance given at construction, together
 * with a Context fetched from its provider at each get. The static helper runs the module method
 * and rejects a null result.
 */
package com.selredex.mobile.login.di;

import android.content.Context;

import com.selredex.mobile.core.eula.EulaService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginActivityModule_ProvideEulaServiceFactory implements Factory<EulaService> {
  /**
   * The module is held as an object because provideEulaService is called on an instance, unlike
   * the LocalModule factory's singleton call.
   */
  private final LoginActivityModule module;

  private final Provider<Context> contextProvider;

  public LoginActivityModule_ProvideEulaServiceFactory(LoginActivityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EulaService get() {
    return provideEulaService(module, contextProvider.get());
  }

  public static LoginActivityModule_ProvideEulaServiceFactory create(LoginActivityModule module,
      Provider<Context> contextProvider) {
    return new LoginActivityModule_ProvideEulaServiceFactory(module, contextProvider);
  }

  public static EulaService provideEulaService(LoginActivityModule instance, Context context) {
    // checkNotNullFromProvides raises an exception here if provideEulaService returns null,
    // instead of letting null reach consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideEulaService(context));
  }
}

/*
 * Supplies the password recovery API service: each get asks the context provider for a Context and
 * passes it to the provider method on LoginHelpModule's companion, rejecting a null result. The
 * login help component wraps this factory in DoubleCheck, so there the service is built only once.
 */
package com.selredex.mobile.help.di.module;

import android.content.Context;

import com.selredex.mobile.help.passwordrecovery.domain.PasswordRecoveryApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoginHelpModule_Companion_ProvidePasswordRecoveryServiceFactory implements Factory<PasswordRecoveryApiService> {
  private final Provider<Context> contextProvider;

  public LoginHelpModule_Companion_ProvidePasswordRecoveryServiceFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PasswordRecoveryApiService get() {
    // The context is resolved per call, not at construction, so building the factory does no work.
    return providePasswordRecoveryService(contextProvider.get());
  }

  public static LoginHelpModule_Companion_ProvidePasswordRecoveryServiceFactory create(
      Provider<Context> contextProvider) {
    return new LoginHelpModule_Companion_ProvidePasswordRecoveryServiceFactory(contextProvider);
  }

  public static PasswordRecoveryApiService providePasswordRecoveryService(Context context) {
    return Preconditions.checkNotNull(LoginHelpModule.Companion.providePasswordRecoveryService(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies the password recovery API service for dependency injection. Each get call pulls a
 * context and a RetrofitClientFactory from their providers and passes them to the static provide
 * method. That method delegates to provideRetrofitPasswordRecoveryService on the LoginHelpModule
 * singleton.
 */
package com.selredex.mobile.help.di;

import android.content.Context;

import com.selredex.mobile.help.passwordrecovery.domain.PasswordRecoveryApiService;
import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LoginHelpModule_ProvideRetrofitPasswordRecoveryServiceFactory implements Factory<PasswordRecoveryApiService> {
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitClientFactory> retrofitClientFactoryProvider;

  public LoginHelpModule_ProvideRetrofitPasswordRecoveryServiceFactory(
      Provider<Context> contextProvider,
      Provider<RetrofitClientFactory> retrofitClientFactoryProvider) {
    this.contextProvider = contextProvider;
    this.retrofitClientFactoryProvider = retrofitClientFactoryProvider;
  }

  @Override
  public PasswordRecoveryApiService get() {
    return provideRetrofitPasswordRecoveryService(contextProvider.get(), retrofitClientFactoryProvider.get());
  }

  // Static constructor that only stores the providers, so nothing is resolved until get is called.
  public static LoginHelpModule_ProvideRetrofitPasswordRecoveryServiceFactory create(
      Provider<Context> contextProvider,
      Provider<RetrofitClientFactory> retrofitClientFactoryProvider) {
    return new LoginHelpModule_ProvideRetrofitPasswordRecoveryServiceFactory(contextProvider, retrofitClientFactoryProvider);
  }

  public static PasswordRecoveryApiService provideRetrofitPasswordRecoveryService(Context context,
      RetrofitClientFactory retrofitClientFactory) {
    // checkNotNullFromProvides throws if the module returns null, so this factory never hands out
    // a null service.
    return Preconditions.checkNotNullFromProvides(LoginHelpModule.INSTANCE.provideRetrofitPasswordRecoveryService(context, retrofitClientFactory));
  }
}

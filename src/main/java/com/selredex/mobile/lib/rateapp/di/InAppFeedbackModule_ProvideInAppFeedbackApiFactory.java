/*
 * Supplies InAppFeedbackApi by delegating to the InAppFeedbackModule singleton object. It passes
 * in a Context and a RetrofitClientFactory taken from two providers.
 */
package com.selredex.mobile.lib.rateapp.di;

import android.content.Context;

import com.selredex.mobile.lib.network.data.retrofit.RetrofitClientFactory;
import com.selredex.mobile.lib.rateapp.data.InAppFeedbackApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InAppFeedbackModule_ProvideInAppFeedbackApiFactory implements Factory<InAppFeedbackApi> {
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitClientFactory> retrofitClientFactoryProvider;

  public InAppFeedbackModule_ProvideInAppFeedbackApiFactory(Provider<Context> contextProvider,
      Provider<RetrofitClientFactory> retrofitClientFactoryProvider) {
    this.contextProvider = contextProvider;
    this.retrofitClientFactoryProvider = retrofitClientFactoryProvider;
  }

  @Override
  public InAppFeedbackApi get() {
    // Both providers are resolved before the module method runs, Context first and then the
    // Retrofit client factory.
    return provideInAppFeedbackApi(contextProvider.get(), retrofitClientFactoryProvider.get());
  }

  public static InAppFeedbackModule_ProvideInAppFeedbackApiFactory create(
      Provider<Context> contextProvider, Provider<RetrofitClientFactory> retrofitClientFactoryProvider) {
    return new InAppFeedbackModule_ProvideInAppFeedbackApiFactory(contextProvider, retrofitClientFactoryProvider);
  }

  public static InAppFeedbackApi provideInAppFeedbackApi(Context context,
      RetrofitClientFactory retrofitClientFactory) {
    // The module's INSTANCE builds the API; if it returns null, checkNotNullFromProvides throws a
    // NullPointerException and nothing is injected.
    return Preconditions.checkNotNullFromProvides(InAppFeedbackModule.INSTANCE.provideInAppFeedbackApi(context, retrofitClientFactory));
  }
}

/*
 * Supplies LoginNavigator from InAppFeedbackModule's singleton object, handing it a Context from
 * the provider on every get call.
 */
package com.selredex.mobile.lib.rateapp.di;

import android.content.Context;

import com.selredex.mobile.lib.navigation.data.navigator.LoginNavigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InAppFeedbackModule_ProvideLoginNavigatorFactory implements Factory<LoginNavigator> {
  private final Provider<Context> contextProvider;

  public InAppFeedbackModule_ProvideLoginNavigatorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LoginNavigator get() {
    return provideLoginNavigator(contextProvider.get());
  }

  public static InAppFeedbackModule_ProvideLoginNavigatorFactory create(
      Provider<Context> contextProvider) {
    return new InAppFeedbackModule_ProvideLoginNavigatorFactory(contextProvider);
  }

  public static LoginNavigator provideLoginNavigator(Context context) {
    // If the module method returns a null navigator, it is rejected here with a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(InAppFeedbackModule.INSTANCE.provideLoginNavigator(context));
  }
}

/*
 * Supplies the submit-feedback URL as a plain String, asking InAppFeedbackModule for it with the
 * current Context each time get runs.
 */
package com.selredex.mobile.lib.rateapp.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class InAppFeedbackModule_ProvideSubmitFeedbackUrlFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public InAppFeedbackModule_ProvideSubmitFeedbackUrlFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideSubmitFeedbackUrl(contextProvider.get());
  }

  public static InAppFeedbackModule_ProvideSubmitFeedbackUrlFactory create(
      Provider<Context> contextProvider) {
    return new InAppFeedbackModule_ProvideSubmitFeedbackUrlFactory(contextProvider);
  }

  public static String provideSubmitFeedbackUrl(Context context) {
    // The module method must return a non-null String; a null becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(InAppFeedbackModule.INSTANCE.provideSubmitFeedbackUrl(context));
  }
}

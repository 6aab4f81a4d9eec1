/*
 * Supplies AppInfo on demand: get() takes a LanguagePreferenceUseCase from its provider, passes it
 * to AppModule.INSTANCE.provideAppInfo, and returns the result after a non-null check. Nothing is
 * cached, so each get() repeats both steps.
 */
package com.selredex.mobile.ess.di;

import com.selredex.mobile.lib.appinfo.domain.AppInfo;
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppInfoFactory implements Factory<AppInfo> {
  private final Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider;

  public AppModule_ProvideAppInfoFactory(
      Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider) {
    this.languagePreferenceUseCaseProvider = languagePreferenceUseCaseProvider;
  }

  @Override
  public AppInfo get() {
    return provideAppInfo(languagePreferenceUseCaseProvider.get());
  }

  public static AppModule_ProvideAppInfoFactory create(
      Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider) {
    return new AppModule_ProvideAppInfoFactory(languagePreferenceUseCaseProvider);
  }

  public static AppInfo provideAppInfo(LanguagePreferenceUseCase languagePreferenceUseCase) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null AppInfo.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppInfo(languagePreferenceUseCase));
  }
}

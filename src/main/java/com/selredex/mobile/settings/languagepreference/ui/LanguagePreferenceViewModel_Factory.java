/*
 * Builds LanguagePreferenceViewModel instances for Dagger. The three providers are stored when the
 * factory is constructed, and each get call pulls one value from each provider. Those values are
 * passed to newInstance in constructor order.
 */
package com.selredex.mobile.settings.languagepreference.ui;

import android.content.Context;

import com.selredex.mobile.lib.account.session.ClearSessionUseCase;
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LanguagePreferenceViewModel_Factory implements Factory<LanguagePreferenceViewModel> {
  /**
   * The providers are held rather than resolved, so dependencies are fetched only when get runs,
   * not when the factory is built.
   */
  private final Provider<Context> contextProvider;

  private final Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider;

  private final Provider<ClearSessionUseCase> clearSessionUseCaseProvider;

  public LanguagePreferenceViewModel_Factory(Provider<Context> contextProvider,
      Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider,
      Provider<ClearSessionUseCase> clearSessionUseCaseProvider) {
    this.contextProvider = contextProvider;
    this.languagePreferenceUseCaseProvider = languagePreferenceUseCaseProvider;
    this.clearSessionUseCaseProvider = clearSessionUseCaseProvider;
  }

  @Override
  public LanguagePreferenceViewModel get() {
    // Nothing is cached here, so every call constructs a new view model. Each provider is queried
    // once per call, in the order context, language preference use case, clear session use case.
    return newInstance(contextProvider.get(), languagePreferenceUseCaseProvider.get(), clearSessionUseCaseProvider.get());
  }

  public static LanguagePreferenceViewModel_Factory create(Provider<Context> contextProvider,
      Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider,
      Provider<ClearSessionUseCase> clearSessionUseCaseProvider) {
    return new LanguagePreferenceViewModel_Factory(contextProvider, languagePreferenceUseCaseProvider, clearSessionUseCaseProvider);
  }

  public static LanguagePreferenceViewModel newInstance(Context context,
      LanguagePreferenceUseCase languagePreferenceUseCase,
      ClearSessionUseCase clearSessionUseCase) {
    return new LanguagePreferenceViewModel(context, languagePreferenceUseCase, clearSessionUseCase);
  }
}

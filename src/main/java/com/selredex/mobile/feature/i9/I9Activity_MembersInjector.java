/*
 * Fills I9Activity's fields from two Dagger providers. The language preference use case goes
 * through BaseActivity_MembersInjector because that field belongs to the base activity, and the
 * clear-session use case is set by this class's own static setter.
 */
package com.selredex.mobile.feature.i9;

import com.selredex.mobile.lib.account.session.ClearSessionUseCase;
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase;
import com.selredex.mobile.lib.util.activity.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class I9Activity_MembersInjector implements MembersInjector<I9Activity> {
  private final Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider;

  private final Provider<ClearSessionUseCase> clearSessionUseCaseProvider;

  public I9Activity_MembersInjector(
      Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider,
      Provider<ClearSessionUseCase> clearSessionUseCaseProvider) {
    this.languagePreferenceUseCaseProvider = languagePreferenceUseCaseProvider;
    this.clearSessionUseCaseProvider = clearSessionUseCaseProvider;
  }

  public static MembersInjector<I9Activity> create(
      Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider,
      Provider<ClearSessionUseCase> clearSessionUseCaseProvider) {
    return new I9Activity_MembersInjector(languagePreferenceUseCaseProvider, clearSessionUseCaseProvider);
  }

  @Override
  public void injectMembers(I9Activity instance) {
    // Sets the base activity's field first, then the activity's own field. Each provider is read
    // once per injectMembers call.
    BaseActivity_MembersInjector.injectLanguagePreferenceUseCase(instance, languagePreferenceUseCaseProvider.get());
    injectClearSessionUseCase(instance, clearSessionUseCaseProvider.get());
  }

  /**
   * Assigns directly, so clearSessionUseCase must not be private in I9Activity; a null argument is
   * stored as is.
   */
  public static void injectClearSessionUseCase(I9Activity instance,
      ClearSessionUseCase clearSessionUseCase) {
    instance.clearSessionUseCase = clearSessionUseCase;
  }
}

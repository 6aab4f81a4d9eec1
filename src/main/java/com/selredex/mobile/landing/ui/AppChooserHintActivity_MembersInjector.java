/*
 * Fills the injectable fields of an AppChooserHintActivity from two providers. injectMembers sets
 * the language preference use case through the base activity's injector and then sets the clear
 * session use case through this class's own static method. Each provider's get is called once per
 * injectMembers call, so the providers decide whether instances are shared. create and the
 * constructor only store the providers and do no work.
 */
package com.selredex.mobile.landing.ui;

import com.selredex.mobile.lib.account.session.ClearSessionUseCase;
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase;
import com.selredex.mobile.lib.util.activity.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppChooserHintActivity_MembersInjector implements MembersInjector<AppChooserHintActivity> {
  private final Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider;

  private final Provider<ClearSessionUseCase> clearSessionUseCaseProvider;

  public AppChooserHintActivity_MembersInjector(
      Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider,
      Provider<ClearSessionUseCase> clearSessionUseCaseProvider) {
    this.languagePreferenceUseCaseProvider = languagePreferenceUseCaseProvider;
    this.clearSessionUseCaseProvider = clearSessionUseCaseProvider;
  }

  public static MembersInjector<AppChooserHintActivity> create(
      Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider,
      Provider<ClearSessionUseCase> clearSessionUseCaseProvider) {
    return new AppChooserHintActivity_MembersInjector(languagePreferenceUseCaseProvider, clearSessionUseCaseProvider);
  }

  @Override
  public void injectMembers(AppChooserHintActivity instance) {
    // The base class field is filled first, using BaseActivity's injector, so the inherited
    // dependency is set the same way as for other BaseActivity subclasses.
    BaseActivity_MembersInjector.injectLanguagePreferenceUseCase(instance, languagePreferenceUseCaseProvider.get());
    injectClearSessionUseCase(instance, clearSessionUseCaseProvider.get());
  }

  /**
   * Static so the value can be assigned without an injector instance; it writes the field
   * directly, so the field must be visible from this package.
   */
  public static void injectClearSessionUseCase(AppChooserHintActivity instance,
      ClearSessionUseCase clearSessionUseCase) {
    instance.clearSessionUseCase = clearSessionUseCase;
  }
}

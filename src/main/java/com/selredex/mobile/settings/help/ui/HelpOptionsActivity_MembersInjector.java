/*
 * Fills the injectable fields of a HelpOptionsActivity from four providers, one per dependency.
 * injectMembers first sets the inherited language preference field through
 * BaseActivity_MembersInjector, then sets the activity's own three fields. Each of those three
 * goes through a public static setter that assigns the field directly, so a single field can also
 * be set on its own. Direct assignment requires those fields on HelpOptionsActivity to be at least
 * package-visible.
 */
package com.selredex.mobile.settings.help.ui;

import com.selredex.mobile.lib.account.session.ClearSessionUseCase;
import com.selredex.mobile.lib.appinfo.domain.languagepreference.LanguagePreferenceUseCase;
import com.selredex.mobile.lib.network.data.NetworkAlertUtil;
import com.selredex.mobile.lib.util.activity.BaseActivity_MembersInjector;
import com.selredex.mobile.lib.view.preferences.ComposablePreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HelpOptionsActivity_MembersInjector implements MembersInjector<HelpOptionsActivity> {
  private final Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider;

  private final Provider<ClearSessionUseCase> clearSessionUseCaseProvider;

  private final Provider<ComposablePreferences> composablePreferencesProvider;

  private final Provider<NetworkAlertUtil> networkAlertUtilProvider;

  /**
   * Only stores the providers; none of them is asked for a value until injectMembers runs.
   */
  public HelpOptionsActivity_MembersInjector(
      Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider,
      Provider<ClearSessionUseCase> clearSessionUseCaseProvider,
      Provider<ComposablePreferences> composablePreferencesProvider,
      Provider<NetworkAlertUtil> networkAlertUtilProvider) {
    this.languagePreferenceUseCaseProvider = languagePreferenceUseCaseProvider;
    this.clearSessionUseCaseProvider = clearSessionUseCaseProvider;
    this.composablePreferencesProvider = composablePreferencesProvider;
    this.networkAlertUtilProvider = networkAlertUtilProvider;
  }

  public static MembersInjector<HelpOptionsActivity> create(
      Provider<LanguagePreferenceUseCase> languagePreferenceUseCaseProvider,
      Provider<ClearSessionUseCase> clearSessionUseCaseProvider,
      Provider<ComposablePreferences> composablePreferencesProvider,
      Provider<NetworkAlertUtil> networkAlertUtilProvider) {
    return new HelpOptionsActivity_MembersInjector(languagePreferenceUseCaseProvider, clearSessionUseCaseProvider, composablePreferencesProvider, networkAlertUtilProvider);
  }

  @Override
  public void injectMembers(HelpOptionsActivity instance) {
    // Each injectMembers call asks every provider for a value anew, so whether a second call sets
    // the same objects depends on how each provider is bound; the base-class field is always set
    // before the subclass fields.
    BaseActivity_MembersInjector.injectLanguagePreferenceUseCase(instance, languagePreferenceUseCaseProvider.get());
    injectClearSessionUseCase(instance, clearSessionUseCaseProvider.get());
    injectComposablePreferences(instance, composablePreferencesProvider.get());
    injectNetworkAlertUtil(instance, networkAlertUtilProvider.get());
  }

  /**
   * Plain assignment with no null check, so passing null leaves the field null.
   */
  public static void injectClearSessionUseCase(HelpOptionsActivity instance,
      ClearSessionUseCase clearSessionUseCase) {
    instance.clearSessionUseCase = clearSessionUseCase;
  }

  public static void injectComposablePreferences(HelpOptionsActivity instance,
      ComposablePreferences composablePreferences) {
    instance.composablePreferences = composablePreferences;
  }

  public static void injectNetworkAlertUtil(HelpOptionsActivity instance,
      NetworkAlertUtil networkAlertUtil) {
    instance.networkAlertUtil = networkAlertUtil;
  }
}

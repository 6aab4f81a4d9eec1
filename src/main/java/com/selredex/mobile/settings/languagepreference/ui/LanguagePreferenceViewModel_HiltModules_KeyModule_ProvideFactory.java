/*
 * Supplies the KeyModule class-name string as a Dagger Factory, using one shared stateless
 * instance created lazily through a holder class.
 */
package com.selredex.mobile.settings.languagepreference.ui;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LanguagePreferenceViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LanguagePreferenceViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the provides method returns null, so a null key never
    // reaches the set.
    return Preconditions.checkNotNullFromProvides(LanguagePreferenceViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LanguagePreferenceViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LanguagePreferenceViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

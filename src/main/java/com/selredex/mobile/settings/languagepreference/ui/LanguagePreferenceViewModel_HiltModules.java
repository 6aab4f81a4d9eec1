/*
 * Registers LanguagePreferenceViewModel with Hilt through two Dagger modules. BindsModule puts the
 * view model into a ViewModel map under its class name, and KeyModule adds that same name to a
 * string set.
 */
package com.selredex.mobile.settings.languagepreference.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class LanguagePreferenceViewModel_HiltModules {
  private LanguagePreferenceViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key must stay equal to the string returned by KeyModule.provide. Renaming or moving
     * the class means changing both literals.
     */
    @Binds
    @IntoMap
    @StringKey("com.selredex.mobile.settings.languagepreference.ui.LanguagePreferenceViewModel")
    public abstract ViewModel binds(LanguagePreferenceViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.selredex.mobile.settings.languagepreference.ui.LanguagePreferenceViewModel";
    }
  }
}

/*
 * Holds two modules that register HelpOptionsViewModel under its class key. One binds the view
 * model into a map of ViewModel, and the other puts true into a Boolean map under the same key.
 */
package com.selredex.mobile.settings.help.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HelpOptionsViewModel_HiltModules {
  /**
   * Private, so this holder is never instantiated.
   */
  private HelpOptionsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HelpOptionsViewModel.class)
    public abstract ViewModel binds(HelpOptionsViewModel viewModel);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HelpOptionsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

/*
 * Registers LoginHelpViewModel in two maps keyed by its class. BindsModule adds the view model
 * itself to a ViewModel map, and KeyModule adds the value true to a Boolean map under the same
 * key.
 */
package com.selredex.mobile.help.ui.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LoginHelpViewModel_HiltModules {
  /**
   * Private so that this holder of the two modules is never instantiated.
   */
  private LoginHelpViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LoginHelpViewModel.class)
    public abstract ViewModel binds(LoginHelpViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LoginHelpViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

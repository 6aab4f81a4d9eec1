/*
 * Registers HelpPageViewModel in Hilt's view-model maps under a lazy class key. BindsModule maps
 * that key to the injected view model itself, while KeyModule puts true under the same key, so the
 * class appears in both maps.
 */
package com.selredex.mobile.mileagetracker.helpmenu.plugin.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HelpPageViewModel_HiltModules {
  private HelpPageViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HelpPageViewModel.class)
    public abstract ViewModel binds(HelpPageViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(HelpPageViewModel.class)
    @SuppressWarnings("unchecked")
    public static boolean provide() {
      return true;
    }
  }
}

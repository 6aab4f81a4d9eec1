/*
 * Registers I9ViewModel in Hilt's view-model map. BindsModule puts the Dagger-built instance under
 * the class key, and KeyModule adds a true flag under the same key to mark it as injectable.
 */
package com.selredex.mobile.feature.i9;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class I9ViewModel_HiltModules {
  private I9ViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(I9ViewModel.class)
    public abstract ViewModel binds(I9ViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(I9ViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

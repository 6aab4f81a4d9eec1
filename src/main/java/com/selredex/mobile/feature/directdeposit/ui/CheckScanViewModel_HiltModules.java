/*
 * Registers CheckScanViewModel in Hilt's view-model map. BindsModule maps its class key to the
 * instance Dagger builds, and KeyModule adds a true entry under the same key so the class is
 * listed as injectable.
 */
package com.selredex.mobile.feature.directdeposit.ui;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CheckScanViewModel_HiltModules {
  private CheckScanViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CheckScanViewModel.class)
    public abstract ViewModel binds(CheckScanViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CheckScanViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}

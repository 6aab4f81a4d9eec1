/*
 * Registers SoftwareUpdateViewModel with Hilt. BindsModule binds it into a ViewModel map keyed by
 * its fully qualified class name, and KeyModule contributes the same name to a string set.
 */
package com.selredex.mobile.settings.softwareupdate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SoftwareUpdateViewModel_HiltModules {
  private SoftwareUpdateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Keep this key identical to the KeyModule literal whenever the class is renamed or moved.
     */
    @Binds
    @IntoMap
    @StringKey("com.selredex.mobile.settings.softwareupdate.SoftwareUpdateViewModel")
    public abstract ViewModel binds(SoftwareUpdateViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.selredex.mobile.settings.softwareupdate.SoftwareUpdateViewModel";
    }
  }
}

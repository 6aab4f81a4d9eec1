/*
 * Exposes KeyModule.provide as a Dagger factory of Boolean; get boxes the true that provide
 * returns, and create returns one shared instance.
 */
package com.selredex.mobile.mileagetracker.helpmenu.plugin.viewmodel;

import dagger.internal.Factory;

public final class HelpPageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HelpPageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HelpPageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class delays building the single instance until create first touches it, and class
   * loading makes that step thread-safe.
   */
  private static final class InstanceHolder {
    private static final HelpPageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HelpPageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Supplies KeyModule's constant true through one shared factory instance.
 */
package com.selredex.mobile.settings.help.ui;

import dagger.internal.Factory;

public final class HelpOptionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HelpOptionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HelpOptionsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on the first create() call, so the single instance is built
   * lazily and, under JVM class-initialization rules, only once per class loader.
   */
  private static final class InstanceHolder {
    private static final HelpOptionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HelpOptionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

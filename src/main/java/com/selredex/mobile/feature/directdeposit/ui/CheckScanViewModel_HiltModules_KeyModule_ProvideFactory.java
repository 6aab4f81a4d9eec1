/*
 * Exposes KeyModule's flag as a Factory<Boolean>. create returns one shared instance, and get
 * boxes the result of provide.
 */
package com.selredex.mobile.feature.directdeposit.ui;

import dagger.internal.Factory;

public final class CheckScanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CheckScanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to the module so the value is defined in one place; it is always true.
    return CheckScanViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CheckScanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CheckScanViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

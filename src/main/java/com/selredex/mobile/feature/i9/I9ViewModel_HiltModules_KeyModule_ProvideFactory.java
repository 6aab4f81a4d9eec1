/*
 * Wraps KeyModule's flag, which is always true, as a Factory<Boolean>. create returns a single
 * shared instance, and get boxes the value from provide.
 */
package com.selredex.mobile.feature.i9;

import dagger.internal.Factory;

public final class I9ViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static I9ViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return I9ViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Set up on the first create call, so the shared instance is built lazily.
   */
  private static final class InstanceHolder {
    private static final I9ViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new I9ViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

/*
 * Exposes the SoftwareUpdateViewModel key string as a Dagger Factory backed by one lazily created
 * shared instance.
 */
package com.selredex.mobile.settings.softwareupdate;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SoftwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static SoftwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(SoftwareUpdateViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class is initialized on the first create call, and the JVM runs that initialization
   * once even under concurrent calls, with no explicit lock.
   */
  private static final class InstanceHolder {
    private static final SoftwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SoftwareUpdateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

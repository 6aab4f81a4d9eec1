/*
 * Supplies Dagger with a RealmConfiguration built by LocalLogModule.Companion.createInstance(),
 * sharing one stateless factory object through a lazily loaded holder class.
 */
package com.selredex.mobile.lib.debugtools.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.realm.RealmConfiguration;

public final class LocalLogModule_Companion_CreateInstanceFactory implements Factory<RealmConfiguration> {
  @Override
  public RealmConfiguration get() {
    return createInstance();
  }

  public static LocalLogModule_Companion_CreateInstanceFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RealmConfiguration createInstance() {
    // Each call asks the module again, so nothing here caches the configuration. A null result
    // throws instead of being injected.
    return Preconditions.checkNotNullFromProvides(LocalLogModule.Companion.createInstance());
  }

  /**
   * The holder class is initialized on the first read of INSTANCE, so the shared factory is
   * created once and only when create() is first called.
   */
  private static final class InstanceHolder {
    private static final LocalLogModule_Companion_CreateInstanceFactory INSTANCE = new LocalLogModule_Companion_CreateInstanceFactory();
  }
}

/*
 * Dagger factory that supplies the application CoroutineScope by calling AppModule.Companion's
 * provider and rejecting a null result through Preconditions. create() returns one shared factory
 * instance held by a nested holder class.
 */
package com.selredex.mobile.ess.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class AppModule_Companion_ProvidesApplicationCoroutineScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    // Nothing is cached here, so each get() asks the module provider again.
    return providesApplicationCoroutineScope();
  }

  public static AppModule_Companion_ProvidesApplicationCoroutineScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope providesApplicationCoroutineScope() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.providesApplicationCoroutineScope());
  }

  /**
   * JVM class initialization builds INSTANCE exactly once, on the first call to create().
   */
  private static final class InstanceHolder {
    private static final AppModule_Companion_ProvidesApplicationCoroutineScopeFactory INSTANCE = new AppModule_Companion_ProvidesApplicationCoroutineScopeFactory();
  }
}

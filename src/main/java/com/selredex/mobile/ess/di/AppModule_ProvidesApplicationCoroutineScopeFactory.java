/*
 * Hands out the application CoroutineScope from AppModule.INSTANCE after a non-null check. The
 * factory takes no inputs, so one shared instance serves every create() call.
 */
package com.selredex.mobile.ess.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class AppModule_ProvidesApplicationCoroutineScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return providesApplicationCoroutineScope();
  }

  public static AppModule_ProvidesApplicationCoroutineScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope providesApplicationCoroutineScope() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providesApplicationCoroutineScope());
  }

  /**
   * The holder class is initialized on first use of create(), and the JVM runs that initialization
   * once, so a single factory is built lazily.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvidesApplicationCoroutineScopeFactory INSTANCE = new AppModule_ProvidesApplicationCoroutineScopeFactory();
  }
}

/*
 * Supplies ExecutorServiceFactory objects to Dagger. create always returns the one holder-held
 * factory, and each get builds a new ExecutorServiceFactory with no arguments.
 */
package com.selredex.mobile.feature.directdeposit.util;

import dagger.internal.Factory;

public final class ExecutorServiceFactory_Factory implements Factory<ExecutorServiceFactory> {
  @Override
  public ExecutorServiceFactory get() {
    return newInstance();
  }

  public static ExecutorServiceFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ExecutorServiceFactory newInstance() {
    return new ExecutorServiceFactory();
  }

  /**
   * The holder loads on the first create call, so the shared factory is built lazily.
   */
  private static final class InstanceHolder {
    private static final ExecutorServiceFactory_Factory INSTANCE = new ExecutorServiceFactory_Factory();
  }
}

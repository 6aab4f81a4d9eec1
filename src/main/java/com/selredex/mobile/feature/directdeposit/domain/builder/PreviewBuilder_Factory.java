/*
 * Hands Dagger new PreviewBuilder objects: create returns one shared factory, and every get builds
 * a fresh PreviewBuilder with no arguments.
 */
package com.selredex.mobile.feature.directdeposit.domain.builder;

import dagger.internal.Factory;

public final class PreviewBuilder_Factory implements Factory<PreviewBuilder> {
  @Override
  public PreviewBuilder get() {
    return newInstance();
  }

  public static PreviewBuilder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PreviewBuilder newInstance() {
    return new PreviewBuilder();
  }

  /**
   * The JVM sets up INSTANCE only when this holder is first used on the first create call, so the
   * shared factory is built lazily and without locking.
   */
  private static final class InstanceHolder {
    private static final PreviewBuilder_Factory INSTANCE = new PreviewBuilder_Factory();
  }
}

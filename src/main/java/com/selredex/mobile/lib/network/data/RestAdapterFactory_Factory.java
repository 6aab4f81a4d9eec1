/*
 * Supplies RestAdapterFactory to Dagger: create always returns one shared factory object, and each
 * get builds a new RestAdapterFactory through newInstance.
 */
package com.selredex.mobile.lib.network.data;

import dagger.internal.Factory;

public final class RestAdapterFactory_Factory implements Factory<RestAdapterFactory> {
  @Override
  public RestAdapterFactory get() {
    return newInstance();
  }

  public static RestAdapterFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RestAdapterFactory newInstance() {
    return new RestAdapterFactory();
  }

  /**
   * The holder class is initialized on first use, so the shared factory is created lazily when
   * create is first called.
   */
  private static final class InstanceHolder {
    private static final RestAdapterFactory_Factory INSTANCE = new RestAdapterFactory_Factory();
  }
}

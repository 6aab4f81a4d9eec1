/*
 * Factory with no dependencies for RealmMileageTrackerAccountStorageConfiguration. create() hands
 * out one shared factory, while get() constructs a new configuration on every call.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.realm;

import dagger.internal.Factory;

public final class RealmMileageTrackerAccountStorageConfiguration_Factory implements Factory<RealmMileageTrackerAccountStorageConfiguration> {
  @Override
  public RealmMileageTrackerAccountStorageConfiguration get() {
    return newInstance();
  }

  public static RealmMileageTrackerAccountStorageConfiguration_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RealmMileageTrackerAccountStorageConfiguration newInstance() {
    return new RealmMileageTrackerAccountStorageConfiguration();
  }

  /**
   * The holder class delays building the shared factory until create() first touches it, and JVM
   * class initialization runs that creation only once, even across threads.
   */
  private static final class InstanceHolder {
    private static final RealmMileageTrackerAccountStorageConfiguration_Factory INSTANCE = new RealmMileageTrackerAccountStorageConfiguration_Factory();
  }
}

/*
 * Supplies an ITripStorage by calling TripStorageModule.INSTANCE and refusing a null result, and
 * create returns a single lazily created factory instance.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.di.module;

import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
  "nullness:method.invocation",
  "nullness:return",
})
public final class TripStorageModule_ProvideTripRealmStorageFactory implements Factory<ITripStorage> {
  @Override
  public ITripStorage get() {
    // Every call goes back to the module, so whether the same storage object comes back depends on
    // the module method.
    return provideTripRealmStorage();
  }

  public static TripStorageModule_ProvideTripRealmStorageFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ITripStorage provideTripRealmStorage() {
    // checkNotNullFromProvides throws NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(TripStorageModule.INSTANCE.provideTripRealmStorage());
  }

  private static final class InstanceHolder {
    private static final TripStorageModule_ProvideTripRealmStorageFactory INSTANCE = new TripStorageModule_ProvideTripRealmStorageFactory();
  }
}

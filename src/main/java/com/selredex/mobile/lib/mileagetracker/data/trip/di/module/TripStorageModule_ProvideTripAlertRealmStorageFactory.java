/*
 * Supplies an ITripAlertStorage by delegating to TripStorageModule.INSTANCE and rejecting a null
 * result, and create always hands back the one shared factory.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.di.module;

import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripAlertStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
  "nullness:method.invocation",
  "nullness:return",
})
public final class TripStorageModule_ProvideTripAlertRealmStorageFactory implements Factory<ITripAlertStorage> {
  @Override
  public ITripAlertStorage get() {
    return provideTripAlertRealmStorage();
  }

  public static TripStorageModule_ProvideTripAlertRealmStorageFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ITripAlertStorage provideTripAlertRealmStorage() {
    // checkNotNullFromProvides throws NullPointerException when the module method returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(TripStorageModule.INSTANCE.provideTripAlertRealmStorage());
  }

  // The JVM creates INSTANCE once, on first access through create, and class initialization makes
  // that creation thread-safe.
  private static final class InstanceHolder {
    private static final TripStorageModule_ProvideTripAlertRealmStorageFactory INSTANCE = new TripStorageModule_ProvideTripAlertRealmStorageFactory();
  }
}

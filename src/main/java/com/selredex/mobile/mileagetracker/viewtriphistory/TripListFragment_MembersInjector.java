/*
 * Fills the two storage fields of a TripListFragment. injectMembers draws an ITripStorage and a
 * MileageTrackerUnitsStorage from the held providers on every call and passes each to its own
 * static setter, which assigns the fragment's field directly. The static setters also allow
 * setting one field alone with a value already in hand.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory;

import com.selredex.mobile.lib.mileagetracker.domain.tracking.MileageTrackerUnitsStorage;
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripListFragment_MembersInjector implements MembersInjector<TripListFragment> {
  private final Provider<ITripStorage> tripStorageProvider;

  private final Provider<MileageTrackerUnitsStorage> mileageTrackerUnitsStorageProvider;

  public TripListFragment_MembersInjector(Provider<ITripStorage> tripStorageProvider,
      Provider<MileageTrackerUnitsStorage> mileageTrackerUnitsStorageProvider) {
    this.tripStorageProvider = tripStorageProvider;
    this.mileageTrackerUnitsStorageProvider = mileageTrackerUnitsStorageProvider;
  }

  public static MembersInjector<TripListFragment> create(Provider<ITripStorage> tripStorageProvider,
      Provider<MileageTrackerUnitsStorage> mileageTrackerUnitsStorageProvider) {
    return new TripListFragment_MembersInjector(tripStorageProvider, mileageTrackerUnitsStorageProvider);
  }

  @Override
  public void injectMembers(TripListFragment instance) {
    // Trip storage is fetched and assigned before the units storage; if the second provider
    // throws, the fragment is left with only tripStorage set.
    injectTripStorage(instance, tripStorageProvider.get());
    injectMileageTrackerUnitsStorage(instance, mileageTrackerUnitsStorageProvider.get());
  }

  public static void injectTripStorage(TripListFragment instance, ITripStorage tripStorage) {
    instance.tripStorage = tripStorage;
  }

  public static void injectMileageTrackerUnitsStorage(TripListFragment instance,
      MileageTrackerUnitsStorage mileageTrackerUnitsStorage) {
    instance.mileageTrackerUnitsStorage = mileageTrackerUnitsStorage;
  }
}

/*
 * Fills TripDataFragment's single injected field, mileageTrackerUnitsStorage. injectMembers takes
 * a value from the provider and assigns it through the static injectMileageTrackerUnitsStorage,
 * which writes the public field directly. Because that static method takes the value as an
 * argument, it can also be called on its own with a storage the caller already has.
 */
package com.selredex.mobile.mileagetracker.fragments;

import com.selredex.mobile.lib.mileagetracker.domain.tracking.MileageTrackerUnitsStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripDataFragment_MembersInjector implements MembersInjector<TripDataFragment> {
  private final Provider<MileageTrackerUnitsStorage> mileageTrackerUnitsStorageProvider;

  public TripDataFragment_MembersInjector(
      Provider<MileageTrackerUnitsStorage> mileageTrackerUnitsStorageProvider) {
    this.mileageTrackerUnitsStorageProvider = mileageTrackerUnitsStorageProvider;
  }

  public static MembersInjector<TripDataFragment> create(
      Provider<MileageTrackerUnitsStorage> mileageTrackerUnitsStorageProvider) {
    return new TripDataFragment_MembersInjector(mileageTrackerUnitsStorageProvider);
  }

  @Override
  public void injectMembers(TripDataFragment instance) {
    // The provider is called on every injection; whether every fragment gets the same storage
    // depends on how that provider's binding is scoped.
    injectMileageTrackerUnitsStorage(instance, mileageTrackerUnitsStorageProvider.get());
  }

  public static void injectMileageTrackerUnitsStorage(TripDataFragment instance,
      MileageTrackerUnitsStorage mileageTrackerUnitsStorage) {
    instance.mileageTrackerUnitsStorage = mileageTrackerUnitsStorage;
  }
}

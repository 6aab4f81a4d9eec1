/*
 * Fills the tripStorage field of a FetchAddressIntentService. injectMembers asks the held provider
 * for an ITripStorage on each call and hands it to injectTripStorage, which assigns the field
 * directly.
 */
package com.selredex.mobile.mileagetracker.tracking.address.lookup;

import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FetchAddressIntentService_MembersInjector implements MembersInjector<FetchAddressIntentService> {
  private final Provider<ITripStorage> tripStorageProvider;

  public FetchAddressIntentService_MembersInjector(Provider<ITripStorage> tripStorageProvider) {
    this.tripStorageProvider = tripStorageProvider;
  }

  public static MembersInjector<FetchAddressIntentService> create(
      Provider<ITripStorage> tripStorageProvider) {
    return new FetchAddressIntentService_MembersInjector(tripStorageProvider);
  }

  @Override
  public void injectMembers(FetchAddressIntentService instance) {
    // Whether each call gets a new storage object or a shared one depends on the provider passed
    // in.
    injectTripStorage(instance, tripStorageProvider.get());
  }

  public static void injectTripStorage(FetchAddressIntentService instance,
      ITripStorage tripStorage) {
    instance.tripStorage = tripStorage;
  }
}

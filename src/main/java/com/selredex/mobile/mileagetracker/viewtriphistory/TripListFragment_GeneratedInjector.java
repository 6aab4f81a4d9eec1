/*
 * Declares the hook through which a TripListFragment gets its dependencies injected.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory;

public interface TripListFragment_GeneratedInjector {
  void injectTripListFragment(TripListFragment tripListFragment);
}

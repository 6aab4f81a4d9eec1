/*
 * Entry point through which Hilt fills the @Inject fields of a TripDataFragment.
 */
package com.selredex.mobile.mileagetracker.fragments;

public interface TripDataFragment_GeneratedInjector {
  void injectTripDataFragment(TripDataFragment tripDataFragment);
}

/*
 * Declares the hook through which a FetchAddressIntentService gets its dependencies injected.
 */
package com.selredex.mobile.mileagetracker.tracking.address.lookup;

public interface FetchAddressIntentService_GeneratedInjector {
  void injectFetchAddressIntentService(FetchAddressIntentService fetchAddressIntentService);
}

/*
 * Builds IntentServiceTripAddressFetcher objects from a provided Context. get asks the provider
 * for a Context each time and passes it to newInstance, while create wraps a provider in a new
 * factory.
 */
package com.selredex.mobile.mileagetracker.tracking.address.lookup;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class IntentServiceTripAddressFetcher_Factory implements Factory<IntentServiceTripAddressFetcher> {
  private final Provider<Context> contextProvider;

  public IntentServiceTripAddressFetcher_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IntentServiceTripAddressFetcher get() {
    return newInstance(contextProvider.get());
  }

  public static IntentServiceTripAddressFetcher_Factory create(Provider<Context> contextProvider) {
    return new IntentServiceTripAddressFetcher_Factory(contextProvider);
  }

  // Callable directly with a Context already in hand, skipping the provider.
  public static IntentServiceTripAddressFetcher newInstance(Context context) {
    return new IntentServiceTripAddressFetcher(context);
  }
}

/*
 * Abstraction that TrackingUseCase calls once a trip has ended and been saved.
 */
package com.selredex.mobile.mileagetracker.tracking.address.lookup

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip

/** Looks up the human-readable start and end addresses of a trip and stores them with it. */
interface TripAddressFetcher {
    fun fetchAddresses(trip: Trip)
}

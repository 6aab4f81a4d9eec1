/*
 * Starts an asynchronous address lookup for a trip by sending its id to FetchAddressIntentService
 * through the application context. Results come back only as that service's local broadcast, not
 * as a return value.
 */
package com.selredex.mobile.mileagetracker.tracking.address.lookup

import android.content.Context
import android.content.Intent
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class IntentServiceTripAddressFetcher @Inject constructor(
    @ApplicationContext private val context: Context
) : TripAddressFetcher {
    private val logger = getLogger()

    /**
     * Fetch the human-readable addresses associated with the provided trip
     * @param trip The trip to use to determine the address
     */
    override fun fetchAddresses(trip: Trip) {
        val intent = Intent(context, FetchAddressIntentService::class.java)
        // The service reloads the trip by this id and does nothing if no trip is found.
        intent.putExtra(FetchAddressIntentService.ARG_TRIP_ID, trip.id)

        // startService may throw SecurityException or IllegalStateException, for example when
        // background service starts are not allowed. Both are logged and swallowed, so the trip
        // simply gets no addresses.
        try {
            context.startService(intent)
        } catch (error: SecurityException) {
            logger.atInternalAndExternalAudit()
                .log(AppBehaviorLogEvent.MileageTracker.contextStartServiceFailure("fetchAddresses"))
        } catch (error: IllegalStateException) {
            logger.atInternalAndExternalAudit()
                .log(AppBehaviorLogEvent.MileageTracker.contextStartServiceFailure("fetchAddresses"))
        }
    }
}

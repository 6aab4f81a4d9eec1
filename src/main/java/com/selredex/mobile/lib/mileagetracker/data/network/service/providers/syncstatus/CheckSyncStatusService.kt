/*
 * Subclasses supply the network call in getTripSyncStatus. setTripSyncStatus reads the reply's
 * status field and writes the outcome into the Trip it was given. The three wire values are kept
 * in the companion; any other value falls through the when with no change.
 */
package com.selredex.mobile.lib.mileagetracker.data.network.service.providers.syncstatus

import com.selredex.mobile.lib.mileagetracker.data.network.service.providers.util.MileageTrackerNetworkAuthorization
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.lib.network.domain.error.BadResponseException
import java.io.IOException
import org.json.JSONException
import org.json.JSONObject

/**
 * Asks the server how far a trip's upload got and sets the trip to match: "new" or "timeout" make
 * it eligible for upload again (no server id, not in progress); "synced" gives it the server's id.
 * Any other status leaves the trip as it is.
 */
abstract class CheckSyncStatusService {

    /**
     * Implementations return the server's JSON reply. They may throw on a bad response, on I/O or
     * on parsing.
     */
    @Throws(BadResponseException::class, IOException::class, JSONException::class)
    protected abstract fun getTripSyncStatus(
        url: String, trip: Trip,
        networkAuthorization: MileageTrackerNetworkAuthorization
    ): JSONObject

    @Throws(BadResponseException::class, IOException::class, JSONException::class)
    fun setTripSyncStatus(url: String, trip: Trip, networkAuthorization: MileageTrackerNetworkAuthorization) {
        // getString throws JSONException when status is missing, and in that case the trip is not
        // touched.
        val json = getTripSyncStatus(url, trip, networkAuthorization)
        when (json.getString("status")) {
            SYNC_STATUS_NO_REQUEST, SYNC_STATUS_REQUEST_TIMED_OUT -> {
                // Both the in-progress flag and the server id are cleared, so the trip goes back
                // to the not-yet-sent state.
                trip.syncInProgress = false
                trip.serverId = null
            }
            SYNC_STATUS_REQUEST_COMPLETED_SUCCESSFULLY -> {
                trip.syncInProgress = false
                // getString throws when serverId is absent. By then syncInProgress has already
                // been set to false.
                trip.serverId = json.getString("serverId")
            }
        }
    }

    private companion object {
        /**
         * The exact strings the server puts in the status field, compared case-sensitively.
         */
        const val SYNC_STATUS_NO_REQUEST = "new"
        const val SYNC_STATUS_REQUEST_COMPLETED_SUCCESSFULLY = "synced"
        const val SYNC_STATUS_REQUEST_TIMED_OUT = "timeout"
    }
}

package com.selredex.mobile.mileagetracker.util

import android.content.Intent
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip

/** Carries a trip's id in an intent ("tripId") and finds the trip again from it. */
object TripIntentHelper {
    const val EXTRA_TRIP_ID = "tripId"

    @JvmStatic
    fun getIntentWithTripId(intent: Intent, tripId: String?): Intent = intent.putExtra(EXTRA_TRIP_ID, tripId)

    @JvmStatic
    fun getTripId(intent: Intent): String? = intent.getStringExtra(EXTRA_TRIP_ID)

    @JvmStatic
    fun getTripWithAssociations(intent: Intent, tripStorage: ITripStorage): Trip? =
        getTripId(intent)?.let { tripStorage.findTripWithAssociations(it) }
}

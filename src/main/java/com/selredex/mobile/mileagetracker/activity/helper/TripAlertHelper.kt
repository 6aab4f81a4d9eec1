/*
 * Returns the alerts whose time has been reached and that weren't returned before. Returned alerts
 * are kept in a set until reset empties it.
 */
package com.selredex.mobile.mileagetracker.activity.helper

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.TripAlert

/** Hands out each trip alert once per trip, when the trip's time reaches the alert's time. */
class TripAlertHelper(private val tripAlerts: List<TripAlert>) {
    private val sent = mutableSetOf<TripAlert>()

    fun reset() = sent.clear()

    fun getDueAlerts(durationInSeconds: Long): List<TripAlert> =
        tripAlerts.filter { it.timeInSeconds <= durationInSeconds && sent.add(it) }
}

/*
 * TrackingUseCase starts it with tick and stops it on pause and on end.
 */
package com.selredex.mobile.mileagetracker.tracking.application

/** Counts a running trip's time, reporting each second. */
interface TripDurationCounter {
    fun start(onTick: () -> Unit)
    fun stop()
}

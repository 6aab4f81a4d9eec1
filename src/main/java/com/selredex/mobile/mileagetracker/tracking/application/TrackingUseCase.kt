/*
 * Drives a trip's lifecycle over state shared in TripHolder, which holds the current trip and its
 * paused flag, while the elapsed seconds stay in this class. startTrip must come first: location
 * updates, pause, resume and end do nothing while no trip is held. The TripDurationCounter calls
 * tick each second while running. Each tick reports the duration to the listener and sends the
 * alerts TripAlertHelper reports due. Every listener call is skipped when TrackingListenerMonitor
 * holds none.
 */
package com.selredex.mobile.mileagetracker.tracking.application

import android.location.Location
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.mileagetracker.activity.helper.TripAlertHelper
import com.selredex.mobile.mileagetracker.autotracking.setup.application.AutoTrackingHoursConfigurationStorage
import com.selredex.mobile.mileagetracker.service.TripService
import com.selredex.mobile.mileagetracker.tracking.address.lookup.TripAddressFetcher
import java.util.Calendar

/**
 * Tracks one trip: start, checkpoints from location updates (not while paused), pause, resume and
 * end. The trip is saved after each change; at the end its addresses are looked up. Trips started
 * outside custom business hours are personal, others business. Trip alerts are sent as the
 * trip's running time reaches them.
 */
class TrackingUseCase(
    private val tripService: TripService,
    private val tripStorage: ITripStorage,
    private val autoTrackingHoursConfigurationStorage: AutoTrackingHoursConfigurationStorage,
    private val tripAddressFetcher: TripAddressFetcher,
    private val tripDurationCounter: TripDurationCounter,
    private val tripAlertNotificationService: TripAlertNotificationService,
    private val trackingListenerMonitor: TrackingListenerMonitor,
    private val tripHolder: TripHolder,
    private val tripAlertHelper: TripAlertHelper,
) {
    /**
     * Counts ticks, so paused time is left out. It is reset only when a trip starts.
     */
    private var durationInSeconds = 0L

    val isTripRunning: Boolean get() = tripHolder.trip != null
    val isTripPaused: Boolean get() = tripHolder.isPaused

    fun startTrip() {
        if (isTripRunning) return
        val hours = autoTrackingHoursConfigurationStorage.getAutoTrackingHoursConfiguration()
        // Business hours are read only at start, and the type isn't changed later.
        val type = if (hours.isWithinBusinessHours(Calendar.getInstance())) Trip.Type.BUSINESS else Trip.Type.PERSONAL
        val trip = tripService.createTrip(type)
        tripStorage.saveTrip(trip)
        tripHolder.trip = trip
        tripHolder.isPaused = false
        // Reset before the counter starts, so the first tick reports 1 second.
        durationInSeconds = 0
        tripAlertHelper.reset()
        tripDurationCounter.start(::tick)
        trackingListenerMonitor.listener?.tripStarted()
    }

    fun onLocationChanged(location: Location) {
        val trip = tripHolder.trip ?: return
        if (tripHolder.isPaused) return
        val checkpoint = tripService.createCheckpoint(location)
        tripService.addCheckpoint(trip, checkpoint)
        tripStorage.saveTrip(trip)
        trackingListenerMonitor.listener?.update(checkpoint)
    }

    fun pauseTrip() {
        if (!isTripRunning) return
        tripHolder.isPaused = true
        // No listener call here, unlike resume.
        tripDurationCounter.stop()
    }

    fun resumeTrip() {
        if (!isTripRunning || !tripHolder.isPaused) return
        tripHolder.isPaused = false
        tripDurationCounter.start(::tick)
        trackingListenerMonitor.listener?.tripResumed()
    }

    fun endTrip() {
        val trip = tripHolder.trip ?: return
        // Stopped before the duration is written, so no later tick changes it.
        tripDurationCounter.stop()
        tripService.endTrip(trip, durationInSeconds)
        tripStorage.saveTrip(trip)
        // The holder is cleared before the lookup, so isTripRunning is already false while
        // addresses are fetched.
        tripHolder.trip = null
        tripHolder.isPaused = false
        tripAddressFetcher.fetchAddresses(trip)
        trackingListenerMonitor.listener?.tripEnded()
    }

    private fun tick() {
        // The listener gets milliseconds, so the 90th tick reports 90000.
        durationInSeconds++
        trackingListenerMonitor.listener?.updateDuration(durationInSeconds * 1000)
        tripAlertHelper.getDueAlerts(durationInSeconds).forEach { tripAlertNotificationService.sendNotification(it) }
    }
}

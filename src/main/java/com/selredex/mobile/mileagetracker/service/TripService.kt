/*
 * Creates new trips and checkpoints with random UUID ids and the device's current time zone, and
 * adds up distance as checkpoints are appended. A trip starts incomplete. endTrip stamps the end
 * time and the duration and marks the trip complete.
 */
package com.selredex.mobile.mileagetracker.service

import android.location.Location
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Checkpoint
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import java.util.Date
import java.util.TimeZone
import java.util.UUID

/** Builds trips and their checkpoints from device locations, keeping the trip's distance. */
class TripService {

    fun createTrip(type: Trip.Type): Trip = Trip().apply {
        id = UUID.randomUUID().toString()
        startTime = Date()
        startTimeZone = TimeZone.getDefault().id
        isComplete = false
        setType(type)
    }

    fun createCheckpoint(location: Location): Checkpoint = Checkpoint().setId(UUID.randomUUID().toString()).apply {
        // The time comes from the fix, not the clock, so a checkpoint keeps the moment its
        // position was measured.
        time = Date(location.time)
        latitude = location.latitude
        longitude = location.longitude
        speed = location.speed.toDouble()
        // A fix without speed reports 0, so it counts as not moving.
        moving = location.speed > 0
        timeZone = TimeZone.getDefault().id
    }

    /** Appends the checkpoint and adds the straight-line distance from the last one to the trip. */
    fun addCheckpoint(trip: Trip, checkpoint: Checkpoint) {
        trip.checkpoints.lastOrNull()?.let { last ->
            val result = FloatArray(1)
            // Gives meters along the ellipsoid between the two fixes, so two checkpoints 100 m
            // apart add 100 to totalMeters. The first checkpoint has no predecessor and adds
            // nothing.
            Location.distanceBetween(last.latitude, last.longitude, checkpoint.latitude, checkpoint.longitude, result)
            trip.totalMeters += result[0]
        }
        // Added after measuring, so lastOrNull above is the previous checkpoint and not this one.
        trip.checkpoints.add(checkpoint)
    }

    fun endTrip(trip: Trip, durationInSeconds: Long) {
        trip.endTime = Date()
        trip.endTimeZone = TimeZone.getDefault().id
        trip.durationInSeconds = durationInSeconds
        trip.isComplete = true
    }
}

/*
 * Builds the merged trip with a fresh random id and always marks it complete; nothing here saves
 * it or removes the source trips.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.service

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Checkpoint
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import java.util.UUID

/**
 * Joins trips into one new trip, in the order of their start times: it starts where the first
 * starts and ends where the last ends, adds up distance and duration, and holds every checkpoint
 * (as new records, since deleting the merged trips deletes theirs) and every receipt.
 */
class MergeTripsService {

    /**
     * Needs at least one trip, since first() throws on an empty list; trips with a null start time
     * sort ahead of the rest.
     */
    fun mergeTrips(trips: List<Trip>): Trip {
        val ordered = trips.sortedBy { it.startTime }
        val first = ordered.first()
        val last = ordered.last()
        return Trip().apply {
            id = UUID.randomUUID().toString()
            type = first.type
            startTime = first.startTime
            startTimeZone = first.startTimeZone
            startLocation = first.startLocation
            startOdometer = first.startOdometer
            endTime = last.endTime
            endTimeZone = last.endTimeZone
            endLocation = last.endLocation
            endOdometer = last.endOdometer
            durationInSeconds = ordered.sumOf { it.durationInSeconds }
            // Summed as Double, then narrowed back to Float.
            totalMeters = ordered.sumOf { it.totalMeters.toDouble() }.toFloat()
            // Blank and null descriptions are skipped: "Client", " ", null, "Lunch" gives "Client,
            // Lunch", and none left gives null.
            description = ordered.mapNotNull { it.description?.takeIf(String::isNotBlank) }.joinToString(", ").ifEmpty { null }
            isComplete = true
            ordered.flatMap { it.checkpoints }.forEach { checkpoints.add(it.copyWithNewId()) }
            // Receipts are added as the same objects, not copies.
            ordered.flatMap { it.receipts }.forEach { receipts.add(it) }
        }
    }

    /**
     * Copies the position, speed and timing fields under a new random id.
     */
    private fun Checkpoint.copyWithNewId() = Checkpoint().setId(UUID.randomUUID().toString()).also {
        it.time = time
        it.latitude = latitude
        it.longitude = longitude
        it.moving = moving
        it.speed = speed
        it.timeZone = timeZone
    }
}

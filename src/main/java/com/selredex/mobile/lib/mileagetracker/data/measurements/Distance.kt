/*
 * Wraps a distance in meters and builds one from meters, kilometers or miles; the conversions
 * multiply or divide by a per-unit meter count.
 */
package com.selredex.mobile.lib.mileagetracker.data.measurements

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip

/** A distance, held in meters, shown in miles (imperial units) or kilometers. */
class Distance(val meters: Double) {
    fun toMiles(): Double = meters / Trip.METERS_PER_MILE
    fun toKilometers(): Double = meters / METERS_PER_KILOMETER
    /**
     * For example, 5000 meters shows as 5.0 when not imperial.
     */
    fun toDisplay(isImperialUnits: Boolean): Double = if (isImperialUnits) toMiles() else toKilometers()
}

private const val METERS_PER_KILOMETER = 1000.0

fun getMeters(meters: Float) = Distance(meters.toDouble())
/**
 * A Float times this Double constant gives a Double, so 1.5 km becomes 1500.0 meters.
 */
fun getKilometers(kilometers: Float) = Distance(kilometers * METERS_PER_KILOMETER)
fun getMiles(miles: Float) = Distance(miles.toDouble() * Trip.METERS_PER_MILE)

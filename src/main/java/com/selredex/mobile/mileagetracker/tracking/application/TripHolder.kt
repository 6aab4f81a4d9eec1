/*
 * Mutable state TrackingUseCase reads and writes; a non-null trip means tracking is running.
 */
package com.selredex.mobile.mileagetracker.tracking.application

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip

/** The trip being tracked (null when none) and whether it is paused. */
class TripHolder {
    var trip: Trip? = null
    var isPaused: Boolean = false
}

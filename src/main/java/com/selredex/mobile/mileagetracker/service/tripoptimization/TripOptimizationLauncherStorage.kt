package com.selredex.mobile.mileagetracker.service.tripoptimization

import kotlin.jvm.JvmStatic

/**
 * Local storage to hold onto temporary state that is relevant to the running session of the app
 */
object TripOptimizationLauncherStorage {
    /**
     * Held only in memory, so it resets to false whenever the process restarts.
     */
    private var hasBeenSeen = false

    /**
     * True once the launcher has been marked seen in this process, false before that.
     */
    @JvmStatic
    fun tripOptimizationLauncherHasBeenSeen(): Boolean {
        return hasBeenSeen
    }

    @JvmStatic
    fun setTripOptimizationLauncherHasBeenSeen(tripOptimizationLauncherHasBeenSeen: Boolean) {
        hasBeenSeen = tripOptimizationLauncherHasBeenSeen
    }
}

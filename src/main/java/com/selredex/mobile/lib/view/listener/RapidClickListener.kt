package com.selredex.mobile.lib.view.listener

import android.os.SystemClock

/**
 * A click listener that doesn't allow rapid clicking to trigger an action. A rapid click is triggered
 * when the user clicks on a view in rapid succession. The debounceDurationInMs value controls the
 * time gap between a rapid click.
 *
 * Clicking is deemed not rapid once debounceDurationInMS is exceeded.
 *
 * This class is meant to act as a base click listener for all rapid click listeners. Implementation
 * for onClick is left out, as it is up to the developer on how this will be utilized.
 *
 * @property debounceDurationInMs The time gap between a rapid click.
 */
open class RapidClickListener(private val debounceDurationInMs: Long) {

    /**
     * Zero lets the first click pass unless the device has been up for less than
     * debounceDurationInMs.
     */
    private var lastTimeClicked: Long = 0

    // To edit the inner clicking, reset the debounceDurationInMs value during RapidClickListener construction.
    protected fun isRapidClick(): Boolean {
        // Uses elapsedRealtime rather than wall-clock time, so changing the system clock cannot
        // block or release clicks.
        return SystemClock.elapsedRealtime() - lastTimeClicked < debounceDurationInMs
    }

    private fun isNotRapidClick(): Boolean {
        return !isRapidClick()
    }

    protected fun updateLastTimeClicked() {
        lastTimeClicked = SystemClock.elapsedRealtime()
    }

    /**
     * Only an accepted click updates the timestamp, so rapid clicks never extend the blocked
     * window; with 1000ms, clicks at 0, 600 and 1100ms pass at 0 and 1100.
     */
    fun shouldProceedClicking(): Boolean {
        if (isNotRapidClick()) {
            updateLastTimeClicked()
            return true
        }
        return false
    }
}

package com.selredex.mobile.lib.view.listener

import android.os.SystemClock
import android.view.View

/**
 * A click listener that allows multiple clicks of a specific number (i.e. 3) to trigger an action.
 * The maxInterval value controls the maximum interval of time between multiple clicks; a longer gap
 * restarts the count. The default interval between multiple clicks is 500ms.
 *
 * @property triggerCount The number of multiple clicks needed to trigger an action.
 * @property onMultiClick Actions to perform when the listener is triggered.
 */
class MultiClickListener(
    private val triggerCount: Int = 3,
    private val onMultiClick: (View) -> Unit
) : View.OnClickListener {

    // To edit the maximum interval between multiple clicks, reset the maxInterval value.
    private val maxInterval = 500L
    private var clickCount = 0
    private var lastTimeClicked = 0L

    /**
     * Counts a click, then checks the gap since the previous click. With triggerCount 3 and clicks
     * 200ms apart, the third click returns true and resets both fields so the next click starts a
     * new run.
     */
    private fun shouldProceedClicking(): Boolean {
        val timeNow = SystemClock.elapsedRealtime()
        val interval = timeNow - lastTimeClicked
        clickCount++

        if (interval < maxInterval) {
            if (clickCount >= triggerCount) {
                // Zero makes the next click's interval the whole uptime, which always exceeds
                // maxInterval, so it restarts the count at 1.
                lastTimeClicked = 0L
                clickCount = 0
                return true
            }
            lastTimeClicked = timeNow
        }
        else {
            lastTimeClicked = timeNow
            // A gap of maxInterval or more starts a new run with this click as its first.
            clickCount = 1
        }
        return false
    }

    override fun onClick(view: View) {
        if (shouldProceedClicking()) {
            onMultiClick(view)
        }
    }
}

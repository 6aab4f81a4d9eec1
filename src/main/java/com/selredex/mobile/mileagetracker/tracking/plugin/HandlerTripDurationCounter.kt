/*
 * Calls the callback given to start once a second on the main looper until stop is called. Each
 * tick re-posts itself, so at most one runnable is pending at a time.
 */
package com.selredex.mobile.mileagetracker.tracking.plugin

import android.content.Context
import android.os.Handler
import com.selredex.mobile.mileagetracker.tracking.application.TripDurationCounter

/** A [TripDurationCounter] that ticks once a second on the context's main looper. */
class HandlerTripDurationCounter(context: Context) : TripDurationCounter {
    private val handler = Handler(context.mainLooper)
    private var tick: Runnable? = null

    override fun start(onTick: () -> Unit) {
        // Cancels any earlier loop, so a second start never leaves two tickers running.
        stop()
        tick = object : Runnable {
            override fun run() {
                onTick()
                // The first call fires after one second, not at once.
                handler.postDelayed(this, 1000)
            }
        }.also { handler.postDelayed(it, 1000) }
    }

    override fun stop() {
        tick?.let { handler.removeCallbacks(it) }
        tick = null
    }
}

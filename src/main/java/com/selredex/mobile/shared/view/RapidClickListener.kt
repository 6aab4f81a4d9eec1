/*
 * Reports whether less than the debounce duration has passed since lastTimeClicked, which
 * subclasses set on accepted clicks.
 */
package com.selredex.mobile.shared.view

import android.os.SystemClock

open class RapidClickListener(private val debounceDurationInMs: Long) {
    protected var lastTimeClicked: Long = 0

    fun isRapidClick(): Boolean {
        return (SystemClock.elapsedRealtime() - lastTimeClicked) < debounceDurationInMs
    }
}

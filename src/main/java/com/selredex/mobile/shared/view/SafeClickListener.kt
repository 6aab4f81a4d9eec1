/*
 * Forwards a view click to the callback only after debounceDurationInMs, 1000 by default, since
 * the last forwarded click.
 */
package com.selredex.mobile.shared.view

import android.os.SystemClock
import android.view.View

class SafeClickListener(
        debounceDurationInMs: Long = 1000,
        private val onSafeClick: (View) -> Unit) : RapidClickListener(debounceDurationInMs), View.OnClickListener {

    override fun onClick(view: View) {
        if (isRapidClick()) return
        // Only accepted clicks restart the window, so ignored taps never extend it.
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeClick(view)
    }
}

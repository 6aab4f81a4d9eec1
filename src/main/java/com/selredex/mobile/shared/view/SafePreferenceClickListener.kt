/*
 * Debounces preference clicks the same way, passing accepted clicks to the callback and returning
 * its result as the handled flag.
 */
package com.selredex.mobile.shared.view

import android.os.SystemClock
import android.preference.Preference

class SafePreferenceClickListener(
        debounceDurationInMs: Long = 1000,
        private val onSafeClick: (Preference) -> Boolean) : RapidClickListener(debounceDurationInMs), Preference.OnPreferenceClickListener {

    override fun onPreferenceClick(preference: Preference): Boolean {
        // A rapid click returns false, reporting the click as not handled by this listener.
        if (isRapidClick()) return false
        lastTimeClicked = SystemClock.elapsedRealtime()
        return onSafeClick(preference)
    }


}

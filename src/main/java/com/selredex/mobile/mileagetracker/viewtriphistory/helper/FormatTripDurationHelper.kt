/*
 * Turns a trip's length in seconds into hours and minutes through two format strings from
 * resources, one for display and one for screen readers.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.helper

import android.content.Context
import com.selredex.mobile.mileagetracker.R
import java.util.Locale

/** A trip's duration in hours and minutes ("1 h 05 min"). */
object FormatTripDurationHelper {
    /**
     * Seconds are dropped, not rounded, and hours are not capped: 3,959 s gives 1 and 5, and
     * 90,000 s gives 25 and 0.
     */
    @JvmStatic
    fun getTimeInShortFormat(durationInSeconds: Long, locale: Locale, context: Context): String =
        String.format(locale, context.getString(R.string.mt_duration_short_format), durationInSeconds / 3600, durationInSeconds / 60 % 60)

    /** The same duration as a screen reader says it ("1 hours 5 minutes"). */
    @JvmStatic
    fun getAccessibilityStringsForTimeInShortFormat(durationInSeconds: Long, locale: Locale, context: Context): String =
        String.format(locale, context.getString(R.string.mt_duration_a11y_format), durationInSeconds / 3600, durationInSeconds / 60 % 60)
}

/*
 * Stores every filter field as an int, booleans as 1 or 0 and the week as its enum ordinal, and
 * reads them back into a new TripFilter on each call.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.storage

import android.content.SharedPreferences
import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripFilter

/** The trip filter in shared preferences, one key a field; an absent key is a filter not set. */
class TripFilterStorageSharedPrefs(private val prefs: SharedPreferences) : TripFilterStorage {

    /**
     * A stored week ordinal maps back through values(), so the enum's order must stay fixed once
     * values are saved; a missing selection reads as 0.
     */
    override fun getTripFilter() = TripFilter(
        prefs.boolean(COMPLETED),
        prefs.boolean(SYNCED),
        prefs.int(YEAR),
        prefs.int(QUARTER),
        prefs.int(MONTH),
        prefs.int(WEEK)?.let { TripFilter.Week.values()[it] },
        prefs.getInt(PREVIOUS_SELECTION, 0)
    )

    override fun saveTripFilter(tripFilter: TripFilter) {
        // A null field removes its key instead of writing a value; apply() writes in the
        // background without waiting.
        prefs.edit()
            .put(COMPLETED, tripFilter.desiredCompleted?.let { if (it) 1 else 0 })
            .put(SYNCED, tripFilter.desiredSynced?.let { if (it) 1 else 0 })
            .put(YEAR, tripFilter.desiredYear)
            .put(QUARTER, tripFilter.desiredQuarter)
            .put(MONTH, tripFilter.desiredMonth)
            .put(WEEK, tripFilter.desiredWeek?.ordinal)
            .putInt(PREVIOUS_SELECTION, tripFilter.previousSelection)
            .apply()
    }

    /**
     * contains() comes first because getInt's default of 0 could not tell a missing key from a
     * stored 0.
     */
    private fun SharedPreferences.int(key: String) = if (contains(key)) getInt(key, 0) else null
    /**
     * Any stored value other than 1 reads as false.
     */
    private fun SharedPreferences.boolean(key: String) = int(key)?.let { it == 1 }
    private fun SharedPreferences.Editor.put(key: String, value: Int?) = if (value == null) remove(key) else putInt(key, value)

    private companion object {
        const val COMPLETED = "tripFilterCompleted"
        const val SYNCED = "tripFilterSynced"
        const val YEAR = "tripFilterYear"
        const val QUARTER = "tripFilterQuarter"
        const val MONTH = "tripFilterMonth"
        const val WEEK = "tripFilterWeek"
        const val PREVIOUS_SELECTION = "tripFilterPreviousSelection"
    }
}

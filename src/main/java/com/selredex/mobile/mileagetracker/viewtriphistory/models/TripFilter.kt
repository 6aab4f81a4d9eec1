/*
 * Holds the trip history's filter settings and applies them to a list of trips. Each criterion is
 * nullable, and null means it does not narrow the list; the getters without the desired prefix
 * turn those nulls into defaults. filterTrips keeps a trip only when it passes the completion
 * test, the sync test and the time frame.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.models

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import java.util.Calendar

/**
 * Which trips the history shows: by completion, by sync state (a synced trip has a server id) and
 * by one time frame picked from the filter's dropdown (a year, a quarter or a month of a year, or a
 * week), matched against each trip's start time.
 */
class TripFilter(
    var desiredCompleted: Boolean? = null,
    var desiredSynced: Boolean? = null,
    var desiredYear: Int? = null,
    var desiredQuarter: Int? = null,
    var desiredMonth: Int? = null,
    private var weekFilter: Week? = null,
    private var selection: Int = 0
) {
    /** This week, or the one before it (the order of the weeks array). */
    enum class Week { THIS_WEEK, LAST_WEEK }

    /**
     * With no year picked, the current calendar year, read on each access.
     */
    val year: Int get() = desiredYear ?: Calendar.getInstance().get(Calendar.YEAR)
    /** 1 to 4; 0 when no quarter is picked. */
    val quarter: Int get() = desiredQuarter ?: 0
    /** Calendar.JANUARY to DECEMBER; -1 when no month is picked. */
    val month: Int get() = desiredMonth ?: -1
    val week: Week get() = weekFilter ?: Week.THIS_WEEK
    /**
     * Unlike week, this keeps the null when no week is picked.
     */
    val desiredWeek: Week? get() = weekFilter
    /** The dropdown's last choice (its position). */
    val previousSelection: Int get() = selection

    fun setDesiredCompleted(completed: Boolean) { desiredCompleted = completed }
    fun setDesiredSynced(synced: Boolean) { desiredSynced = synced }
    fun setDesiredYear(year: Int) { desiredYear = year }
    fun setDesiredQuarter(quarter: Int) { desiredQuarter = quarter }
    fun setDesiredMonth(month: Int) { desiredMonth = month }
    fun setDesiredWeek(week: Week) { weekFilter = week }
    fun setPreviousSelection(selection: Int) { this.selection = selection }

    /**
     * Only a year or a week turns the time frame on, so a quarter or month set without a year is
     * ignored by filterTrips.
     */
    fun isFilteringByTimeFrame(): Boolean = desiredYear != null || desiredWeek != null

    /** Drops the time frame (what the dropdown picks); the completion and sync filters stay. */
    fun clearDropdownFilters(): TripFilter = apply {
        desiredYear = null
        desiredQuarter = null
        desiredMonth = null
        weekFilter = null
        selection = 0
    }

    /**
     * A trip whose isComplete is null counts as not complete, and one whose server id is null or
     * empty counts as not synced.
     */
    fun filterTrips(trips: List<Trip>): List<Trip> = trips.filter { trip ->
        (desiredCompleted == null || (trip.isComplete == true) == desiredCompleted) &&
            (desiredSynced == null || !trip.serverId.isNullOrEmpty() == desiredSynced) &&
            isInTimeFrame(trip)
    }

    private fun isInTimeFrame(trip: Trip): Boolean {
        if (!isFilteringByTimeFrame()) return true
        // While a time frame is on, a trip with no start time never matches.
        val start = trip.startTime ?: return false
        val calendar = Calendar.getInstance().apply { time = start }
        // A picked week takes precedence; the year, quarter and month are then not checked.
        desiredWeek?.let { week ->
            val from = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_WEEK, firstDayOfWeek)
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
                // from is midnight on this week's first day for the default locale, moved back one
                // week for LAST_WEEK, whose ordinal is 1.
                add(Calendar.WEEK_OF_YEAR, -week.ordinal)
            }
            val to = (from.clone() as Calendar).apply { add(Calendar.WEEK_OF_YEAR, 1) }
            // The range is half-open: a trip starting exactly at the next week's first midnight
            // belongs to that next week.
            return !calendar.before(from) && calendar.before(to)
        }
        // Calendar months run 0 to 11, so the quarter is month / 3 + 1 (May is 4, giving 2), and a
        // month filter compares the 0-based month directly.
        return calendar.get(Calendar.YEAR) == desiredYear &&
            (desiredQuarter == null || calendar.get(Calendar.MONTH) / 3 + 1 == desiredQuarter) &&
            (desiredMonth == null || calendar.get(Calendar.MONTH) == desiredMonth)
    }
}

/*
 * Holds the business-hours settings and decides whether a moment falls within them. The storage
 * interface reads and writes a whole configuration at once.
 */
package com.selredex.mobile.mileagetracker.autotracking.setup.application

import java.util.Calendar

/**
 * The business hours: all day, or the chosen days (Calendar.DAY_OF_WEEK) between start and end
 * (minutes of the day); trips outside them are tracked only when [trackOutsideBusinessHours].
 */
data class AutoTrackingHoursConfiguration(
    val businessHoursType: BusinessHoursType = BusinessHoursType.ALL_DAY,
    val days: Set<Int> = setOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY),
    val startMinutes: Int = 8 * 60,
    val endMinutes: Int = 17 * 60,
    val trackOutsideBusinessHours: Boolean = true,
) {
    fun isWithinBusinessHours(time: Calendar): Boolean {
        // All day always counts as within, whatever the days and times are.
        if (businessHoursType == BusinessHoursType.ALL_DAY) return true
        // Minutes since midnight. With the defaults, 8:00 gives 480, which is inside. 17:00 gives
        // 1020, which is outside because the end is exclusive. A start that isn't before the end
        // matches no time at all.
        val minutes = time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE)
        return time.get(Calendar.DAY_OF_WEEK) in days && minutes in startMinutes until endMinutes
    }
}

/** Where the business hours are kept. */
interface AutoTrackingHoursConfigurationStorage {
    fun getAutoTrackingHoursConfiguration(): AutoTrackingHoursConfiguration
    fun saveAutoTrackingHoursConfiguration(configuration: AutoTrackingHoursConfiguration)
}

/*
 * Writes the on/off switch straight into the given preferences and passes the business hours
 * through to the hours storage. Neither part reads or changes the other.
 */
package com.selredex.mobile.mileagetracker.autotracking.setup.application

import android.content.SharedPreferences

/**
 * Turns automatic trip tracking on or off (the "pref_auto_tracking" setting) and keeps the business
 * hours it tracks within.
 */
class SetAutoTrackingScheduleUseCase(
    private val settings: SharedPreferences,
    private val hoursStorage: AutoTrackingHoursConfigurationStorage,
) {

    fun toggleAutoTracking(enabled: Boolean) {
        // apply changes the preferences in memory at once and writes them to disk in the
        // background.
        settings.edit().putBoolean(AUTO_TRACKING_KEY, enabled).apply()
    }

    fun getAutoTrackingHoursConfiguration(): AutoTrackingHoursConfiguration =
        hoursStorage.getAutoTrackingHoursConfiguration()

    fun saveAutoTrackingHoursConfiguration(configuration: AutoTrackingHoursConfiguration) =
        hoursStorage.saveAutoTrackingHoursConfiguration(configuration)

    private companion object {
        const val AUTO_TRACKING_KEY = "pref_auto_tracking"
    }
}

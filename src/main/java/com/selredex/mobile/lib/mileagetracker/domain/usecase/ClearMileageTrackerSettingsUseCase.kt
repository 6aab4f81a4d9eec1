/*
 * Removes a fixed list of keys from the default preferences in one edit, so each removed setting
 * then reads as its built-in default.
 */
package com.selredex.mobile.lib.mileagetracker.domain.usecase

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * Puts the mileage-tracker settings (kept in the default preferences) back to their defaults.
 */
class ClearMileageTrackerSettingsUseCase(private val sharedPreferences: SharedPreferences) {
    /**
     * All removals go into one editor and are applied together, in memory at once and on disk
     * asynchronously. Keys that are absent are ignored.
     */
    fun clearSettings() = sharedPreferences.edit().apply { SETTING_KEYS.forEach(::remove) }.apply()

    companion object {
        // A key must be in this list to be reset. Other entries in the same preferences file are
        // not touched.
        private val SETTING_KEYS = listOf(
            "pref_account_to_auto_upload", "pref_auto_tracking", "pref_auto_upload", "pref_export_receipts",
            "pref_purge_synced_trips", "pref_purge_trips_after", "pref_start_resume_end_trip_speed_threshold",
            "pref_start_resume_end_trip_time_threshold", "pref_sync_notifications", "pref_sync_trips_after_ess_login",
            "pref_tracking_notifications", "pref_unsynced_threshold",
        )

        // Uses the same default preferences file that MileageTrackerSettingsStorage reads.
        @JvmStatic
        fun createInstance(context: Context) =
            ClearMileageTrackerSettingsUseCase(PreferenceManager.getDefaultSharedPreferences(context))
    }
}

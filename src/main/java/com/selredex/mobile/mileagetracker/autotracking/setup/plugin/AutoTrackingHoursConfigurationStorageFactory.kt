/*
 * Stores each field of the business hours under its own key in SharedPreferences and rebuilds the
 * configuration from them. A missing key falls back to the default for that field only. The
 * factory wraps the app's default preferences.
 */
package com.selredex.mobile.mileagetracker.autotracking.setup.plugin

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.selredex.mobile.mileagetracker.autotracking.setup.application.AutoTrackingHoursConfiguration
import com.selredex.mobile.mileagetracker.autotracking.setup.application.AutoTrackingHoursConfigurationStorage
import com.selredex.mobile.mileagetracker.autotracking.setup.application.BusinessHoursType

/** The business hours in the default shared preferences. */
class SharedPrefsAutoTrackingHoursConfigurationStorage(private val prefs: SharedPreferences) :
    AutoTrackingHoursConfigurationStorage {

    override fun getAutoTrackingHoursConfiguration(): AutoTrackingHoursConfiguration {
        // The defaults are used per key, so an empty store gives exactly the default
        // configuration.
        val default = AutoTrackingHoursConfiguration()
        return AutoTrackingHoursConfiguration(
            BusinessHoursType.valueOf(prefs.getString(TYPE, default.businessHoursType.name)!!),
            prefs.getStringSet(DAYS, null)?.map { it.toInt() }?.toSet() ?: default.days,
            prefs.getInt(START, default.startMinutes),
            prefs.getInt(END, default.endMinutes),
            prefs.getBoolean(OUTSIDE, default.trackOutsideBusinessHours),
        )
    }

    override fun saveAutoTrackingHoursConfiguration(configuration: AutoTrackingHoursConfiguration) {
        // Every field is written in one edit, so a save always replaces all five keys together.
        prefs.edit()
            .putString(TYPE, configuration.businessHoursType.name)
            .putStringSet(DAYS, configuration.days.map { it.toString() }.toSet())
            .putInt(START, configuration.startMinutes)
            .putInt(END, configuration.endMinutes)
            .putBoolean(OUTSIDE, configuration.trackOutsideBusinessHours)
            .apply()
    }

    private companion object {
        const val TYPE = "pref_business_hours_type"
        const val DAYS = "pref_business_hours_days"
        const val START = "pref_business_hours_start"
        const val END = "pref_business_hours_end"
        const val OUTSIDE = "pref_track_outside_business_hours"
    }
}

object AutoTrackingHoursConfigurationStorageFactory {
    @JvmStatic
    fun getInstance(context: Context): AutoTrackingHoursConfigurationStorage =
        SharedPrefsAutoTrackingHoursConfigurationStorage(PreferenceManager.getDefaultSharedPreferences(context))
}

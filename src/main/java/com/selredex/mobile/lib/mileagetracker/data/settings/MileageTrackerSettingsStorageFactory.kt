/*
 * Gives Java and Kotlin callers a static way to build the settings storage without Hilt.
 */
package com.selredex.mobile.lib.mileagetracker.data.settings

import android.content.Context
import com.selredex.mobile.lib.mileagetracker.domain.settings.MileageTrackerSettingsStorage

/** The settings as the settings screen keeps them (default shared preferences). */
object MileageTrackerSettingsStorageFactory {
    /**
     * Builds a new storage on every call, and each one reads the same default preferences.
     */
    @JvmStatic
    fun createInstance(context: Context): MileageTrackerSettingsStorage = MileageTrackerSettingsStorage(context)
}

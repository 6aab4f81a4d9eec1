package com.selredex.mobile.lib.mileagetracker.data.settings

import android.content.Context
import com.selredex.mobile.lib.mileagetracker.domain.settings.MileageTrackerSettingsStorage
import com.selredex.mobile.mileagetracker.service.MileageTrackerSettingsService

/** The settings as the settings screen keeps them (default shared preferences). */
object MileageTrackerSettingsStorageFactory {
    @JvmStatic
    fun createInstance(context: Context): MileageTrackerSettingsStorage = MileageTrackerSettingsService(context)
}

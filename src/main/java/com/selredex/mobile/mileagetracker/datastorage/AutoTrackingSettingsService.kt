package com.selredex.mobile.mileagetracker.datastorage

import com.selredex.mobile.lib.mileagetracker.domain.settings.MileageTrackerSettingsStorage

/**
 * Wraps the MileageTrackerSettingsStorage to expose the auto tracking state.
 * @see MileageTrackerSettingsStorage
 */
class AutoTrackingSettingsService(private var mileageTrackerSettingsService: MileageTrackerSettingsStorage) {
    /**
     * Reads the wrapped service on every access, so the value is never cached here.
     */
    val autoTrackingState: Boolean
        get() = mileageTrackerSettingsService.autoTrackingFeatureOn
}

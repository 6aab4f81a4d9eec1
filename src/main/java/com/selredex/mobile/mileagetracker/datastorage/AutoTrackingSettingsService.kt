package com.selredex.mobile.mileagetracker.datastorage

import com.selredex.mobile.mileagetracker.service.MileageTrackerSettingsService

/**
 * Wraps the MileageTrackerSettingsService to expose the auto tracking state.
 * @see MileageTrackerSettingsService
 */
class AutoTrackingSettingsService(private var mileageTrackerSettingsService: MileageTrackerSettingsService) {
    /**
     * Reads the wrapped service on every access, so the value is never cached here.
     */
    val autoTrackingState: Boolean
        get() = mileageTrackerSettingsService.autoTrackingFeatureOn
}

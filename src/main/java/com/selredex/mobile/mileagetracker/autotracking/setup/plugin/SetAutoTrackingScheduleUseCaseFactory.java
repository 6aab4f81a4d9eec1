/*
 * Builds the use case from one context, using the default shared preferences for the auto-tracking
 * switch and for the preference-backed business-hours storage. The switch and the hours therefore
 * live in the same preferences file.
 */
package com.selredex.mobile.mileagetracker.autotracking.setup.plugin;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.selredex.mobile.mileagetracker.autotracking.setup.application.SetAutoTrackingScheduleUseCase;

public class SetAutoTrackingScheduleUseCaseFactory {

    /** The auto-tracking setting and its business hours in the default shared preferences. */
    public static SetAutoTrackingScheduleUseCase getInstance(Context context) {
        return new SetAutoTrackingScheduleUseCase(
                PreferenceManager.getDefaultSharedPreferences(context),
                AutoTrackingHoursConfigurationStorageFactory.getInstance(context));
    }
}

/*
 * Reads each mileage-tracker setting from the default SharedPreferences under a fixed key, and
 * gives a built-in default when the key is absent. Every getter reads the preferences again, so a
 * change shows at the next call. The numeric getters accept either an int or a string value.
 * ClearMileageTrackerSettingsUseCase removes all of these keys except pref_show_odometer_reading.
 */
package com.selredex.mobile.lib.mileagetracker.domain.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import dagger.hilt.android.qualifiers.ApplicationContext;

import javax.inject.Inject;

/** The mileage tracker's settings, as its settings screen keeps them in the default preferences. */
public class MileageTrackerSettingsStorage {
    private SharedPreferences sharedPreferences;

    @Inject
    public MileageTrackerSettingsStorage(@ApplicationContext Context context) {
        // getDefaultSharedPreferences opens the package-wide default file, the one that
        // ClearMileageTrackerSettingsUseCase also edits.
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    @SuppressWarnings("UnusedDeclaration")
    public boolean getAutoTrackingFeatureOn() {
        // Off unless the key was stored as true.
        return sharedPreferences.getBoolean("pref_auto_tracking", false);
    }

    /**
     * Numeric settings may be stored as int or as string, since text preferences save strings;
     * getInt throws ClassCastException for a string, so the string is parsed instead.
     */
    int getStartEndTrackingSpeedThresholdinMPH() {
        try {
            // Gives 10 when the key is absent; a string value ends up in the catch below.
            return sharedPreferences.getInt("pref_start_resume_end_trip_speed_threshold", 10);
        } catch (ClassCastException e) {
            // A stored non-numeric string makes Integer.valueOf throw NumberFormatException, which
            // is not caught here.
            return Integer.valueOf(sharedPreferences.getString("pref_start_resume_end_trip_speed_threshold", "10"));
        }
    }

    /**
     * Package-private like the speed threshold, so only code in this package reads it.
     */
    int getStartEndTrackingTimeThresholdinMin() {
        try {
            // Same int-or-string fallback as the speed threshold, with a default of 10.
            return sharedPreferences.getInt("pref_start_resume_end_trip_time_threshold", 10);
        } catch (ClassCastException e) {
            return Integer.valueOf(sharedPreferences.getString("pref_start_resume_end_trip_time_threshold", "10"));
        }
    }

    public boolean getStopTrackingNotificationOn() {
        // On by default: true when the key was never written.
        return sharedPreferences.getBoolean("pref_tracking_notifications", true);
    }

    @SuppressWarnings("WeakerAccess")
    boolean getSendTripsToESSNotificationOn() {
        // Off by default.
        return sharedPreferences.getBoolean("pref_sync_notifications", false);
    }

    @SuppressWarnings("WeakerAccess")
    int getDaysUntilSendTripsToESSNotification() {
        try {
            // Same int-or-string fallback, with a default of 5.
            return sharedPreferences.getInt("pref_unsynced_threshold", 5);
        } catch (ClassCastException e) {
            return Integer.valueOf(sharedPreferences.getString("pref_unsynced_threshold", "5"));
        }
    }

    public boolean getExportReceiptsOn() {
        // On by default.
        return sharedPreferences.getBoolean("pref_export_receipts", true);
    }

    /**
     * On by default.
     */
    public boolean getPurgeTripsOn() { return sharedPreferences.getBoolean("pref_purge_synced_trips", true); }

    public int getPurgeTripsAfter() {
        // Defaults to 1 both when the key is absent and in either storage form.
        int value = 1;
        try {
            // getInt's default applies only when the key is absent. A stored string such as "3"
            // throws here and is parsed to 3 below.
            value = sharedPreferences.getInt("pref_purge_trips_after", 1);
        } catch (ClassCastException e) {
            value = Integer.valueOf(sharedPreferences.getString("pref_purge_trips_after", "1"));
        }

        return value;
    }
    public boolean getShouldShowOdometerReading() {
        // Shown by default.
        return sharedPreferences.getBoolean("pref_show_odometer_reading", true);
    }

    public boolean getSyncTripsAfterESSLoginOn() {
        // On by default.
        return sharedPreferences.getBoolean("pref_sync_trips_after_ess_login", true);
    }
    public boolean getAutoUploadOn() {
        // On by default.
        return sharedPreferences.getBoolean("pref_auto_upload", true);
    }

    public String getAutoUploadAccount() {
        // Returns null when no account has been chosen.
        return sharedPreferences.getString("pref_account_to_auto_upload", null);
    }
}

package com.selredex.mobile.ess.rateapp;

import android.content.Context;

import com.selredex.mobile.lib.rateapp.data.RateAppSharedPreferencesStorage;
import com.selredex.mobile.lib.rateapp.domain.RateAppSettings;

public class RateAppSettingsFactory {
    /**
     * Volatile is needed so the double-checked lock publishes a fully built instance.
     */
    private static volatile RateAppSettings rateAppSettings;

    /**
     * Get or create a new {@link RateAppSharedPreferencesStorage} to instantiate a {@link RateAppSettings}
     *
     * @param context Context to get the Shared Preferences
     * @return default instance of {@link RateAppSettings}
     */
    public static RateAppSettings getInstance(Context context) {
        if (rateAppSettings == null) {
            // Locks on RateAppSettings.class rather than the factory class; any other lock on that
            // class shares this monitor.
            synchronized (RateAppSettings.class) {
                if (rateAppSettings == null) {
                    // Only the context from the first call is used; later contexts are ignored.
                    rateAppSettings = new RateAppSettings(
                            new RateAppSharedPreferencesStorage(
                                    context.getSharedPreferences("rateapp_preferences", Context.MODE_PRIVATE)));
                }
            }
        }
        return rateAppSettings;
    }
}

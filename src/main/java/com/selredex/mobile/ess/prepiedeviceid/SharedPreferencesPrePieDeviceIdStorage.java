/*
 * Saves the device ID from DeviceRegistrationService into shared preferences and reads it back
 * later. getDeviceId returns null until storeDeviceId has succeeded at least once.
 */
package com.selredex.mobile.ess.prepiedeviceid;

import android.content.SharedPreferences;

import com.selredex.mobile.ess.service.DeviceRegistrationService;
import com.selredex.mobile.shared.logging.ErrorLogger;

import java.security.NoSuchAlgorithmException;

public class SharedPreferencesPrePieDeviceIdStorage {
    private static final String PRE_PIE_DEVICE_ID_KEY = "pre_pie_device_id";

    private SharedPreferences sharedPreferences;

    /**
     * Package-private, so instances are made through the factory in the same package.
     */
    SharedPreferencesPrePieDeviceIdStorage (SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }

    public void storeDeviceId() {
        try {
            this.sharedPreferences.edit().putString(PRE_PIE_DEVICE_ID_KEY, DeviceRegistrationService.getDeviceId()).apply();
        } catch (NoSuchAlgorithmException nsae) {
            ErrorLogger.Log(nsae, ErrorLogger.ErrorLevel.ERROR);
        }
    }

    public String getDeviceId() {
        return this.sharedPreferences.getString(PRE_PIE_DEVICE_ID_KEY, null);
    }
}

/*
 * Static factory that wraps the private SharedPreferences file prePieDeviceIdStorage in a
 * SharedPreferencesPrePieDeviceIdStorage, so every instance it returns works on the same stored
 * data.
 */
package com.selredex.mobile.lib.devicemigrations.device.data.factory;

import android.content.Context;

import com.selredex.mobile.lib.devicemigrations.device.data.SharedPreferencesPrePieDeviceIdStorage;
import com.selredex.mobile.lib.devicemigrations.device.domain.PrePieDeviceIdStorage;

public class PrePieDeviceIdStorageFactory {

    private static final String PRE_PIE_DEVICE_ID_STORAGE_FILENAME = "prePieDeviceIdStorage";

    /**
     * The private constructor means the class is used only through its static method.
     */
    private PrePieDeviceIdStorageFactory() {
    }

    public static PrePieDeviceIdStorage getInstance(Context context) {
        return new SharedPreferencesPrePieDeviceIdStorage(context.getSharedPreferences(
                PRE_PIE_DEVICE_ID_STORAGE_FILENAME,
                Context.MODE_PRIVATE
        ));
    }
}

/*
 * Static factory that builds the device ID storage over its own private shared preferences file.
 * The private constructor stops the factory itself from being instantiated.
 */
package com.selredex.mobile.ess.prepiedeviceid;

import android.content.Context;

public class PrePieDeviceIdStorageFactory {
    private static final String PRE_PIE_DEVICE_ID_STORAGE = "prePieDeviceIdStorage";

    private PrePieDeviceIdStorageFactory() {
        // This class is not instantiable.
    }

    public static SharedPreferencesPrePieDeviceIdStorage getInstance(Context context) {
        return new SharedPreferencesPrePieDeviceIdStorage(context.getSharedPreferences(PRE_PIE_DEVICE_ID_STORAGE, Context.MODE_PRIVATE));
    }
}

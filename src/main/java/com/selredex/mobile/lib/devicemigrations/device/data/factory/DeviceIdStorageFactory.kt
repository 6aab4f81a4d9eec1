/*
 * Builds the main device id storage over the app-private "deviceIdStorage" preferences file, and
 * each call creates a new wrapper while Android reuses the preferences instance for that name.
 */
package com.selredex.mobile.lib.devicemigrations.device.data.factory

import android.content.Context
import com.selredex.mobile.lib.devicemigrations.device.data.SharedPreferencesDeviceIdStorage
import com.selredex.mobile.lib.devicemigrations.device.domain.DeviceIdStorage

object DeviceIdStorageFactory {
    @JvmStatic
    fun getInstance(context: Context): DeviceIdStorage {
        val sharedPreferences = context.getSharedPreferences("deviceIdStorage", Context.MODE_PRIVATE)
        return SharedPreferencesDeviceIdStorage(sharedPreferences)
    }
}

/*
 * Keeps the id under a single preferences key and returns "unknown" when nothing is stored. Writes
 * use apply, so a following read sees the new value at once. clear wipes every key in the given
 * preferences, not only the id.
 */
package com.selredex.mobile.lib.devicemigrations.device.data

import android.content.SharedPreferences
import com.selredex.mobile.lib.devicemigrations.device.domain.DeviceIdStorage

/** The app's own device id (see PrePieMigrationUseCase), in [sharedPreferences]. */
class SharedPreferencesDeviceIdStorage(private val sharedPreferences: SharedPreferences) : DeviceIdStorage {
    override var deviceId: String
        get() = sharedPreferences.getString(DEVICE_ID_KEY, "unknown")!!
        set(value) = sharedPreferences.edit().putString(DEVICE_ID_KEY, value).apply()

    override fun clear() = sharedPreferences.edit().clear().apply()

    private companion object {
        const val DEVICE_ID_KEY = "device_id"
    }
}

/*
 * Stores the pre-Pie device id and a migration-notification flag in the given SharedPreferences.
 * The setters write asynchronously with apply, and clear wipes every key in that preferences file,
 * not just these two.
 */
package com.selredex.mobile.lib.devicemigrations.device.data

import android.content.SharedPreferences
import com.selredex.mobile.lib.devicemigrations.device.domain.PrePieDeviceIdStorage

class SharedPreferencesPrePieDeviceIdStorage(private val sharedPreferences: SharedPreferences) :
    PrePieDeviceIdStorage {
    override var deviceId: String
        get() {
            // A missing key yields the default "unknown", which DeviceId compares against
            // UNKNOWN_DEVICE_ID to skip this storage.
            return sharedPreferences.getString(PRE_PIE_DEVICE_ID_KEY, "unknown")!!
        }
        set(value) {
            sharedPreferences
                .edit()
                .putString(PRE_PIE_DEVICE_ID_KEY, value)
                .apply()
        }

    override fun shouldShowMigrationNotification(): Boolean {
        // The flag defaults to false until it is first set.
        return sharedPreferences.getBoolean(SHOULD_SHOW_NOTIFICATION_KEY, false)
    }

    override fun setShouldShowMigrationNotification(shouldShow: Boolean) {
        sharedPreferences.edit().putBoolean(SHOULD_SHOW_NOTIFICATION_KEY, shouldShow).apply()
    }

    override fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    private companion object {
        const val PRE_PIE_DEVICE_ID_KEY = "pre_pie_device_id"
        const val SHOULD_SHOW_NOTIFICATION_KEY = "should_show_notification"
    }
}

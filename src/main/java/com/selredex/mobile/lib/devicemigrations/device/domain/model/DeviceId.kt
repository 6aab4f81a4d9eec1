/*
 * Produces the device id the library reports: a stored pre-Pie id wins when one exists, and
 * otherwise the main stored id is hashed with MD5 and Base64-encoded. createInstance wires both
 * storages from their factories.
 */
package com.selredex.mobile.lib.devicemigrations.device.domain.model

import android.content.Context
import android.util.Base64
import com.selredex.mobile.lib.devicemigrations.device.data.factory.DeviceIdStorageFactory
import com.selredex.mobile.lib.devicemigrations.device.data.factory.PrePieDeviceIdStorageFactory
import com.selredex.mobile.lib.devicemigrations.device.domain.DeviceIdStorage
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

open class DeviceId(
    private val deviceIdStorage: DeviceIdStorage,
    private val prePieDeviceIdStorage: DeviceIdStorage
) {

    @Throws(NoSuchAlgorithmException::class)
    fun getDeviceId(): String {
        // The pre-Pie storage is read twice, and any value other than "unknown" is returned as
        // stored, without hashing.
        return if (prePieDeviceIdStorage.deviceId != UNKNOWN_DEVICE_ID) {
            prePieDeviceIdStorage.deviceId
        } else {
            val deviceId = deviceIdStorage.deviceId
            val messageDigest = MessageDigest.getInstance("MD5")
            // The id is hashed as UTF-8 bytes, and NO_WRAP keeps the output on one line, so a
            // 16-byte MD5 digest always encodes to 24 characters.
            Base64.encodeToString(
                messageDigest.digest(deviceId.toByteArray()),
                Base64.NO_WRAP
            )
        }
    }

    companion object {
        const val UNKNOWN_DEVICE_ID = "unknown"

        fun createInstance(context: Context): DeviceId {
            val deviceIdStorage = DeviceIdStorageFactory.getInstance(context)
            val prePieDeviceIdStorage = PrePieDeviceIdStorageFactory.getInstance(context)
            return DeviceId(deviceIdStorage, prePieDeviceIdStorage)
        }
    }
}

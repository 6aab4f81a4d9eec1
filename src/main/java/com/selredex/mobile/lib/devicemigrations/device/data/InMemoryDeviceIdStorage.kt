/*
 * Keeps the device id in memory only, for tests, and reading it before the first assignment
 * throws.
 */
package com.selredex.mobile.lib.devicemigrations.device.data

import com.selredex.mobile.lib.devicemigrations.device.domain.DeviceIdStorage

class InMemoryDeviceIdStorage: DeviceIdStorage {

    /** The deviceId variable is used for testing. */
    private lateinit var deviceIdForTest: String

    override var deviceId: String
        get() = deviceIdForTest
        set(value) {
            deviceIdForTest = value
        }

    /**
     * After clear, reads return an empty string instead of throwing.
     */
    override fun clear() {
        deviceIdForTest = ""
    }
}

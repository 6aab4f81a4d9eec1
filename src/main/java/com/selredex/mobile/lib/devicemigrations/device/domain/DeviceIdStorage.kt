/*
 * Read-write id contract with clear, plus a static helper that returns a random UUID in its
 * 36-character string form.
 */
package com.selredex.mobile.lib.devicemigrations.device.domain

import java.util.UUID

/**
 * A device id kept on the device; "unknown" while none is stored.
 */
interface DeviceIdStorage {
    var deviceId: String

    fun clear()

    companion object {
        /** A new id, unique to this installation. */
        @JvmStatic
        fun generateUniqueId(): String = UUID.randomUUID().toString()
    }
}

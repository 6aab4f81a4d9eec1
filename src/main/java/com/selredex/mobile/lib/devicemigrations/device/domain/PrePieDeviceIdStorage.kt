/*
 * Adds a persisted flag for whether to show the device-migration notification.
 */
package com.selredex.mobile.lib.devicemigrations.device.domain

interface PrePieDeviceIdStorage: DeviceIdStorage {
    fun setShouldShowMigrationNotification(shouldShow: Boolean)

    fun shouldShowMigrationNotification(): Boolean
}

/*
 * Keeps one pin in a field, in memory only; storing again overwrites it, and clear resets it to
 * null.
 */
package com.selredex.mobile.lib.devicemigrations.migration.data

import com.selredex.mobile.lib.devicemigrations.migration.domain.PinMigrationStorage

class InMemoryPinMigration : PinMigrationStorage {
    private var pin: String? = null

    override fun storePin(pin: String) {
        this.pin = pin
    }

    override fun getStoredPin(): String? = pin

    override fun clear() {
        pin = null
    }
}

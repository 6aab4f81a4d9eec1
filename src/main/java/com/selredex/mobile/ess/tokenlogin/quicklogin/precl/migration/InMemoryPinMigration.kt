package com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration

/**
 * In memory implementation of pin storage for PreCl Migration
 */
class InMemoryPinMigration : PinMigrationStorage {

    /**
     * Held only in memory, so a stored pin is lost when the process ends and migration then takes
     * the fingerprint path.
     */
    private var pin: String? = null

    override fun storePin(pin: String) {
        this.pin = pin
    }

    override fun getStoredPin() = pin

    override fun clear() {
        pin = null
    }
}

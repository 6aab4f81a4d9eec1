package com.selredex.mobile.lib.devicemigrations.migration.domain

/**
 * Storage for the quick login pin carried across a device migration; getStoredPin returns null
 * when nothing is stored.
 */
interface PinMigrationStorage {

    /**
     * Stores the quick login pin value
     */
    fun storePin(pin: String)

    /**
     * Gets the quick login pin
     */
    fun getStoredPin(): String?

    /**
     * Clears stored pin
     */
    fun clear()

}

package com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration

/**
 * Interface for pin storage to allow different load/clear strategies
 */
interface PinMigrationStorage {
    /**
     * store a pin for use during migration
     *
     * @param pin a pin
     */
    fun storePin(pin: String)

    /**
     * get a stored pin
     *
     * @return a stored pin
     */
    fun getStoredPin(): String?

    /**
     * clear the stored pin
     */
    fun clear()
}

/*
 * Lazily creates one in-memory pin store on the first request and returns that same instance
 * afterwards, so a stored pin persists across callers.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration

/**
 * Factory for creating a pin storage
 */
object PinMigrationStorageFactory {

    private var pinMigration: PinMigrationStorage? = null

    @JvmStatic
    fun getPinMigrationStorage(): PinMigrationStorage {
        if (pinMigration == null) {
            pinMigration = InMemoryPinMigration()
        }
        return pinMigration as PinMigrationStorage
    }
}

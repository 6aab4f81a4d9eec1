/*
 * Lazily creates a single in-memory pin storage on the first request and returns that same
 * instance on every later call, so all callers share one stored pin.
 */
package com.selredex.mobile.lib.devicemigrations.migration.data.factory

import com.selredex.mobile.lib.devicemigrations.migration.data.InMemoryPinMigration
import com.selredex.mobile.lib.devicemigrations.migration.domain.PinMigrationStorage

object PinMigrationStorageFactory {
    private var pinMigration: PinMigrationStorage? = null

    /**
     * Gets the instance of the PinMigrationStorage
     */
    @JvmStatic
    fun getPinMigrationStorage(): PinMigrationStorage {
        if (pinMigration == null) {
            pinMigration = InMemoryPinMigration()
        }
        return requireNotNull(pinMigration)
    }
}

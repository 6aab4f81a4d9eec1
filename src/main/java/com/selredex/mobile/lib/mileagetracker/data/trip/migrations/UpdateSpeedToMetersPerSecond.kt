/*
 * A Realm migration that rescales every stored checkpoint speed by a fixed factor.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.migrations

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Stores checkpoint speeds in meters per second instead of miles per hour.
 */
class UpdateSpeedToMetersPerSecond : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Only databases older than schema version 10 are converted; for example, 20 mph becomes
        // 8.9408 m/s.
        if (oldVersion < 10) {
            realm.schema.get("Checkpoint")?.transform { obj ->
                obj.setDouble("speed", obj.getDouble("speed") * METERS_PER_SECOND_PER_MPH)
            }
        }
    }

    /**
     * All instances hash alike and compare equal, because Realm compares migrations when it checks
     * whether two configurations match.
     */
    override fun hashCode(): Int = UpdateSpeedToMetersPerSecond::class.java.hashCode()

    override fun equals(other: Any?): Boolean = other is UpdateSpeedToMetersPerSecond

    private companion object {
        const val METERS_PER_SECOND_PER_MPH = 0.44704
    }
}

/*
 * A Realm migration that replaces each trip's mileage field with a meters field.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.migrations

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Stores trip distances in meters: the miles of "totalMileage" become "totalMeters".
 */
class UpdateTripDistanceUnitToMeters : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        if (oldVersion < 10) {
            realm.schema.get("Trip")?.apply {
                // The new field is added first and filled from the old one, and only then is the
                // old field removed. Removing it earlier would lose the values.
                addField("totalMeters", Float::class.java)
                transform { obj -> obj.setFloat("totalMeters", obj.getFloat("totalMileage") * Trip.METERS_PER_MILE) }
                removeField("totalMileage")
            }
        }
    }

    /**
     * Equality is by type only, as in the speed migration.
     */
    override fun hashCode(): Int = UpdateTripDistanceUnitToMeters::class.java.hashCode()

    override fun equals(other: Any?): Boolean = other is UpdateTripDistanceUnitToMeters
}

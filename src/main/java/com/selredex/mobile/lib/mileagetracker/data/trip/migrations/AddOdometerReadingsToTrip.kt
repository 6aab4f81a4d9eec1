/*
 * Realm migration step that adds odometer fields to the Trip schema for files older than schema
 * version 11, and fills them in for existing trips.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.migrations

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Adds odometer readings to trips
 */
class AddOdometerReadingsToTrip : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        // Files at version 11 or later skip this step, so running every migration in sequence
        // never adds the fields twice.
        if (oldVersion < 11) {
            val tripSchema = realm.schema.get("Trip")
            // If the Trip class is absent from the schema, apply is skipped and nothing changes.
            tripSchema?.apply {
                // Boxed Float fields are nullable while primitive boolean fields are required, so
                // existing rows get explicit null and false values below.
                addField("startOdometer", Float::class.javaObjectType)
                addField("endOdometer", Float::class.javaObjectType)
                addField("didStartWithOdometer", Boolean::class.java)
                addField("didUserEditOdometerReading", Boolean::class.java)

                transform { obj ->
                    obj.setNull("startOdometer")
                    obj.setNull("endOdometer")
                    obj.setBoolean("didStartWithOdometer", false)
                    obj.setBoolean("didUserEditOdometerReading", false)
                }
            }
        }
    }
}

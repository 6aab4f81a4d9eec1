/*
 * Realm migration that, for databases older than version 1, adds String start and end time zone
 * fields to Trip and a timeZone field to Checkpoint.
 */
package com.selredex.mobile.mileagetracker.datastorage.migrations;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class AddTimeZoneToTripAndCheckpoint implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Log.i(getClass().getSimpleName(), "migrate: oldVersion => " + oldVersion + ", newVersion => " + newVersion);

        RealmSchema schema = realm.getSchema();

        /**
         * Migration for version 1:
         * Add Trip startTimeZone field
         * Add Trip endTimeZone field
         * Add Checkpoint timeZone field
         */
        if (oldVersion < 1) {
            // Only the schema changes here. Existing trips and checkpoints keep null in the new
            // time zone fields, because no values are filled in.
            schema.get("Trip")
                    .addField("startTimeZone", String.class)
                    .addField("endTimeZone", String.class);
            schema.get("Checkpoint")
                    .addField("timeZone", String.class);
        }
    }
}

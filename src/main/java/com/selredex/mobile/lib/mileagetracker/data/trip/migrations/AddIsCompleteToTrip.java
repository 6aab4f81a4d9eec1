/*
 * Realm migration that, for databases older than version 7, adds an isComplete flag to Trip and
 * sets it to false on every stored trip.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.migrations;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class AddIsCompleteToTrip implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Log.i(getClass().getSimpleName(), "migrate: oldVersion => " + oldVersion + ", newVersion => " + newVersion);

        RealmSchema schema = realm.getSchema();

        /**
         * Migration for version 7:
         * Add Trip isComplete field
         */

        if (oldVersion < 7) {
            // Checking for the field first lets the step be skipped when Trip already has
            // isComplete, instead of trying to add the field a second time.
            if (!schema.get("Trip").hasField("isComplete")) {
                schema.get("Trip").addField("isComplete", Boolean.class);
                // Boolean.class creates a nullable column, so existing rows are explicitly set to
                // false rather than left null.
                schema.get("Trip").transform(new RealmObjectSchema.Function() {
                    @Override
                    public void apply(DynamicRealmObject obj) {
                        obj.setBoolean("isComplete", false);
                    }
                });
            }
        }
    }
}

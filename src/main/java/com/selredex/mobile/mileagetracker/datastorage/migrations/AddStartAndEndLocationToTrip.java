/*
 * Realm migration that, for databases older than version 3, adds String startLocation and
 * endLocation fields to Trip.
 */
package com.selredex.mobile.mileagetracker.datastorage.migrations;

import android.util.Log;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class AddStartAndEndLocationToTrip implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        Log.i(getClass().getSimpleName(),"migrate: oldVersion => " + oldVersion + ", newVersion => " + newVersion);

        RealmSchema schema = realm.getSchema();

        /************************************************
         * Migration for version 3:
         *   Add Trip startLocation field
         *   Add Trip endLocation field
         ************************************************/
        if(oldVersion < 3) {
            // Both fields are added in one chain on the Trip schema. No values are written, so
            // existing trips keep null in both until they are saved again.
            schema.get("Trip")
                    .addField("startLocation", String.class)
                    .addField("endLocation", String.class);
        }
    }
}

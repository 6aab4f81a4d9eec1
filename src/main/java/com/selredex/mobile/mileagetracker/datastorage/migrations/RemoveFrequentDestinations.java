/*
 * Realm migration that, for databases older than version 4, deletes the FrequentDestination class
 * from the schema, and its stored records go with it.
 */
package com.selredex.mobile.mileagetracker.datastorage.migrations;

import androidx.annotation.NonNull;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class RemoveFrequentDestinations implements RealmMigration {
    @Override
    public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion) {
        /* Migration for version 4:
            - Remove FrequentDestinations table
         */
        if (oldVersion < 4) {
            RealmSchema schema = realm.getSchema();
            schema.remove("FrequentDestination");
        }
    }
}

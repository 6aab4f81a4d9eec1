/*
 * Realm migration that, for databases older than version 8, turns the integer Trip id into a
 * String id that stays the primary key. It copies each id as text into a temporary field, drops
 * the old field, renames the temporary field to id and makes it the primary key. If the Trip
 * schema is missing it logs an error and changes nothing.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.migrations;

import android.util.Log;

import androidx.annotation.NonNull;

import com.selredex.mobile.shared.logging.ErrorLogger;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public class ChangeTripIdDataTypeToString implements RealmMigration {

    @Override
    public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion) {
        Log.i(getClass().getSimpleName(), "migrate: oldVersion => " + oldVersion + ", newVersion => " + newVersion);

        RealmSchema schema = realm.getSchema();

        /**
         * Migration for version 8:
         * Change Type of Trip id from int to string
         */
        if (oldVersion < 8) {
            RealmObjectSchema tripSchema = schema.get("Trip");
            if (tripSchema == null) {
                ErrorLogger.Log(new NullPointerException(), ErrorLogger.ErrorLevel.ERROR);
                return;
            }
            final String currentValue = "id";
            final String newIdValue = "id_temp";
            // The temporary field is needed because the int id must still be readable while its
            // text copy is written.
            tripSchema.addField(newIdValue, String.class);
            // The order is required: values are copied before id is removed, and the name id is
            // free only after removal, so the rename and the new primary key can follow.
            tripSchema.transform(new RealmObjectSchema.Function() {
                @Override
                public void apply(@NonNull DynamicRealmObject trip) {
                    // Example: a trip whose int id is 42 gets id_temp set to "42".
                    trip.setString(newIdValue, String.valueOf(trip.getInt(currentValue)));
                }
            })
                    .removeField("id")
                    .renameField(newIdValue, "id")
                    .addPrimaryKey("id");
        }
    }
}

/*
 * Realm migration that, when upgrading from a version below 5, adds a String id to Checkpoint,
 * gives every stored checkpoint a random UUID, and then makes id the primary key. If the
 * Checkpoint schema is missing it logs an error and returns without changes.
 */
package com.selredex.mobile.mileagetracker.datastorage.migrations;

import androidx.annotation.NonNull;

import com.selredex.mobile.shared.logging.ErrorLogger;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;

import java.util.UUID;

public class AddIdToCheckpoints implements RealmMigration {
    @Override
    public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion) {
        if (oldVersion < 5) {
            RealmSchema schema = realm.getSchema();
            RealmObjectSchema checkpointSchema = schema.get("Checkpoint");
            if (checkpointSchema == null) {
                ErrorLogger.Log(new NullPointerException(), ErrorLogger.ErrorLevel.ERROR);
                return;
            }
            checkpointSchema.addField("id", String.class);

            final RealmResults<DynamicRealmObject> checkpoints = realm.where("Checkpoint").findAll();
            String uuid;
            for (DynamicRealmObject checkpoint : checkpoints) {
                uuid = UUID.randomUUID().toString();
                checkpoint.set("id", uuid);
            }
            // Set only after the loop, so that existing rows already hold distinct UUIDs when the
            // key is enforced.
            checkpointSchema.addPrimaryKey("id");

        }
    }
}

/*
 * Realm migration that, when upgrading from a schema version below 6, adds a String id field to
 * Receipt, gives every stored receipt a random UUID, and then makes id the primary key. If the
 * Receipt schema cannot be found it logs an error and returns with the schema unchanged.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.migrations;

import androidx.annotation.NonNull;

import com.selredex.mobile.shared.logging.ErrorLogger;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmResults;
import io.realm.RealmSchema;

import java.util.UUID;

public class AddIdToReceipts implements RealmMigration {
    @Override
    public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion) {
        /* Migration for version 6:
                        - Add Receipt id field
                        - Generate id for existing records.
                        - Set new field as primary key.
          */
        if (oldVersion < 6) {
            RealmSchema schema = realm.getSchema();
            RealmObjectSchema receiptSchema = schema.get("Receipt");
            if (receiptSchema == null) {
                ErrorLogger.Log(new NullPointerException(), ErrorLogger.ErrorLevel.ERROR);
                return;
            }
            receiptSchema.addField("id", String.class);

            final RealmResults<DynamicRealmObject> receipts = realm.where("Receipt").findAll();
            String uuid;
            for (DynamicRealmObject receipt : receipts) {
                uuid = UUID.randomUUID().toString();
                receipt.set("id", uuid);
            }

            // The key is added only after the loop so that every existing row already holds its
            // own UUID when uniqueness is enforced.
            receiptSchema.addPrimaryKey("id");
        }
    }
}

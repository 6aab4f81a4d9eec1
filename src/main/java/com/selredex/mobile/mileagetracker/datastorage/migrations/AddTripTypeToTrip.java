package com.selredex.mobile.mileagetracker.datastorage.migrations;

import android.util.Log;

import androidx.annotation.NonNull;

import com.selredex.mobile.mileagetracker.models.Trip;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmResults;
import io.realm.RealmSchema;

/**
 * Migration to version 2, adding a trip type field and backfilling it.
 */
public class AddTripTypeToTrip implements RealmMigration {

    @Override
    public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion) {
        Log.i(getClass().getSimpleName(),"migrate: oldVersion => " + oldVersion + ", newVersion => " + newVersion);

        RealmSchema schema = realm.getSchema();


        /************************************************
         * Migration for version 2:
         *   Add Trip type field
         *   Set default value for each already existing record
         ************************************************/
        if(oldVersion < 2) {
            // Throws if Trip is absent; the new field starts null for every stored row until the
            // loop below.
            schema.get("Trip")
                    .addField("type", String.class);

            final RealmResults<DynamicRealmObject> dynamicTrips = realm.where("Trip").findAll();
            // every already stored trip is set to the business type
            for (DynamicRealmObject dynamicTrip : dynamicTrips) {
                // Stores the enum name as text, so renaming BUSINESS would break reading these
                // rows.
                dynamicTrip.set("type", Trip.Type.BUSINESS.toString());
            }
        }
    }
}

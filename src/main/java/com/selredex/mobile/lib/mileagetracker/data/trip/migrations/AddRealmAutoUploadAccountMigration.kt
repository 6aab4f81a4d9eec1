/*
 * Realm migration step that creates the RealmAutoUploadAccount class, with a single required
 * displayName string, when upgrading from below schema version 9.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.migrations

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * Creates the RealmAutoUploadAccount table if it doesn't yet exist.
 */
class AddRealmAutoUploadAccountMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        // Both guards apply: a version-8 file that already has the class is left untouched.
        if (oldVersion < 9 && !schema.contains("RealmAutoUploadAccount")) {
            val realmAutoUploadAccount = schema.create("RealmAutoUploadAccount")
            realmAutoUploadAccount.addField("displayName", String::class.java)
                .setRequired("displayName", true)
        }
    }

    /**
     * Every instance equals every other and shares one hash taken from the class object, keeping
     * equals and hashCode consistent.
     */
    override fun hashCode(): Int {
        return AddRealmAutoUploadAccountMigration::class.java.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is AddRealmAutoUploadAccountMigration
    }
}

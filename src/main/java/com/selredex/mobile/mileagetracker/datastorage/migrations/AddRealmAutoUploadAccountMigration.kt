/*
 * Realm migration step that creates the RealmAutoUploadAccount class with a required displayName
 * string when upgrading from a schema version below 9.
 */
package com.selredex.mobile.mileagetracker.datastorage.migrations

import io.realm.DynamicRealm
import io.realm.RealmMigration

/**
 * To add RealmAutoUploadAccount to Realm as a table.
 */
class AddRealmAutoUploadAccountMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        if (oldVersion < 9) {
            // The existence check keeps the class from being created twice when it is already in
            // the schema.
            if (!schema.contains("RealmAutoUploadAccount")) {
                schema.create("RealmAutoUploadAccount")
                        .addField("displayName", String::class.java)
                        .setRequired("displayName", true)
            }
        }
    }
}

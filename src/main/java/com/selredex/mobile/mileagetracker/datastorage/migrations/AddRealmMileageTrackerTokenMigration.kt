/*
 * Realm migration step that, when upgrading from a schema version below 9, adds the
 * RealmMileageTrackerToken class with four required string fields keyed by id.
 */
package com.selredex.mobile.mileagetracker.datastorage.migrations

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

/**
 * To add RealmMileageTrackerToken to Realm as a table.
 */
class AddRealmMileageTrackerTokenMigration : RealmMigration {
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        // Only the old version is checked: upgrading from 8 creates the class, while from 9 upward
        // nothing changes.
        if (oldVersion < 9) {
            if (!schema.contains("RealmMileageTrackerToken")) {
                // The id is the primary key, so each row needs a distinct id. setRequired makes
                // every field non-nullable.
                schema.create("RealmMileageTrackerToken")
                        .addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
                            .setRequired("id", true)
                        .addField("displayName", String::class.java)
                            .setRequired("displayName", true)
                        .addField("token", String::class.java)
                            .setRequired("token", true)
                        .addField("baseUrl", String::class.java)
                            .setRequired("baseUrl", true)
            }
        }
    }
}

/*
 * Realm migration step that creates the RealmMileageTrackerToken class when upgrading from below
 * schema version 9, unless the class already exists.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.migrations

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration

/**
 * Creates the RealmMileageTrackerToken table if it doesn't yet exist.
 */
class AddRealmMileageTrackerTokenMigration : RealmMigration {

    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        if (oldVersion < 9 && !schema.contains("RealmMileageTrackerToken")) {
            val realmMileageTrackerToken = schema.create("RealmMileageTrackerToken")
            // id is the primary key, and id, displayName, token and baseUrl are all marked
            // required, so none may be stored as null.
            realmMileageTrackerToken.addField("id", String::class.java, FieldAttribute.PRIMARY_KEY)
                .setRequired("id", true)
                .addField("displayName", String::class.java)
                .setRequired("displayName", true)
                .addField("token", String::class.java)
                .setRequired("token", true)
                .addField("baseUrl", String::class.java)
                .setRequired("baseUrl", true)
        }
    }

    /**
     * Equality is by type alone: any two instances are equal, and the hash comes from the class
     * object to match.
     */
    override fun hashCode(): Int {
        return AddRealmMileageTrackerTokenMigration::class.java.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return other is AddRealmMileageTrackerTokenMigration
    }
}

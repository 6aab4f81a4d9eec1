/*
 * Realm migration that, when upgrading from a schema version below 5, gives every stored
 * Checkpoint a string id and makes that field the primary key, filling existing rows before the
 * key is declared.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.migrations;

import com.selredex.mobile.lib.logger.data.LoggerFactory;
import com.selredex.mobile.lib.logger.domain.Logger;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;

import java.util.UUID;

public class AddIdToCheckpoints implements RealmMigration {
  private final Logger logger = LoggerFactory.getLogger(AddIdToCheckpoints.class);

  @Override
  public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    if (oldVersion < 5) {
      RealmObjectSchema checkpointSchema = realm.getSchema().get("Checkpoint");
      if (checkpointSchema == null) {
        // If the Checkpoint class is absent, the error is logged and the migration returns without
        // changing the schema.
        logger.error(new NullPointerException().toString());
        return;
      }

      checkpointSchema.addField("id", String.class);
      for (DynamicRealmObject checkpoint : realm.where("Checkpoint").findAll()) {
        checkpoint.set("id", UUID.randomUUID().toString());
      }

      // The key is added only after every existing row holds its own random UUID, because Realm
      // rejects a primary key over duplicate values.
      checkpointSchema.addPrimaryKey("id");
    }
  }

  @Override
  public int hashCode() {
    return AddIdToCheckpoints.class.hashCode();
  }

  /**
   * Equality depends only on the class, so separate instances of this migration compare equal.
   */
  @Override
  public boolean equals(Object o) {
    return o instanceof AddIdToCheckpoints;
  }
}

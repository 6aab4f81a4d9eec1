/*
 * Realm migration for schemas older than version 1 that adds startTimeZone and endTimeZone strings
 * to Trip and a timeZone string to Checkpoint. Fields are only added, and no existing rows are
 * filled.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.migrations;

import com.selredex.mobile.lib.logger.data.LoggerFactory;
import com.selredex.mobile.lib.logger.domain.LogCtrl;
import com.selredex.mobile.lib.logger.domain.LogModule;
import com.selredex.mobile.lib.logger.domain.Logger;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

@LogCtrl(module = LogModule.MILEAGE_TRACKER)
public class AddTimeZoneToTripAndCheckpoint implements RealmMigration {
  private static final Logger logger =
      LoggerFactory.getLogger(AddTimeZoneToTripAndCheckpoint.class);

  @Override
  public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    logger.info("migrate: oldVersion => {}, newVersion => {}", oldVersion, newVersion);
    RealmSchema schema = realm.getSchema();

    // This block runs only when upgrading from a version below 1, such as 0.
    if (oldVersion < 1) {
      schema
          .get("Trip")
          .addField("startTimeZone", String.class)
          .addField("endTimeZone", String.class);

      schema.get("Checkpoint").addField("timeZone", String.class);
    }
  }

  /**
   * Equality is based on the class, which lets Realm treat separate instances of this migration as
   * the same when configurations are compared.
   */
  @Override
  public int hashCode() {
    return AddTimeZoneToTripAndCheckpoint.class.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof AddTimeZoneToTripAndCheckpoint;
  }
}

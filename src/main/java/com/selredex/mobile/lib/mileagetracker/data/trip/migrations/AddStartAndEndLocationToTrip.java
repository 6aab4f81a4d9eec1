/*
 * Realm migration that adds the string fields startLocation and endLocation to Trip when the
 * stored schema is older than version 3. Existing trips are given no values here.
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
public class AddStartAndEndLocationToTrip implements RealmMigration {
  private static final Logger logger = LoggerFactory.getLogger(AddStartAndEndLocationToTrip.class);

  @Override
  public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    // The log line is written on every run, even when the version check below skips the change.
    logger.info("migrate: oldVersion => {}, newVersion => {}", oldVersion, newVersion);

    RealmSchema schema = realm.getSchema();
    if (oldVersion < 3) {
      schema
          .get("Trip")
          .addField("startLocation", String.class)
          .addField("endLocation", String.class);
    }
  }

  /**
   * Equality and hash depend only on the class, so any two instances of this migration compare
   * equal when Realm compares configurations.
   */
  @Override
  public int hashCode() {
    return AddStartAndEndLocationToTrip.class.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof AddStartAndEndLocationToTrip;
  }
}

/*
 * Realm migration that, for schemas older than version 2, adds a string type field to Trip and
 * backfills every existing trip with the BUSINESS type. The stored value is the enum constant's
 * toString text, so code reading the field sees that text.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.migrations;

import com.selredex.mobile.lib.logger.data.LoggerFactory;
import com.selredex.mobile.lib.logger.domain.LogCtrl;
import com.selredex.mobile.lib.logger.domain.LogModule;
import com.selredex.mobile.lib.logger.domain.Logger;
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmMigration;
import io.realm.RealmResults;
import io.realm.RealmSchema;

@LogCtrl(module = LogModule.MILEAGE_TRACKER)
public class AddTripTypeToTrip implements RealmMigration {
  private static final Logger logger = LoggerFactory.getLogger(AddTripTypeToTrip.class);

  @Override
  public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    logger.info("migrate: oldVersion => {}, newVersion => {}", oldVersion, newVersion);
    RealmSchema schema = realm.getSchema();
    if (oldVersion < 2) {
      schema.get("Trip").addField("type", String.class);
      // The query runs after the field is added, so each returned object already has a type field
      // to set.
      RealmResults<DynamicRealmObject> trips = realm.where("Trip").findAll();

      for (DynamicRealmObject t : trips) {
        t.set("type", Trip.Type.BUSINESS.toString());
      }
    }
  }

  /**
   * Class-based hash and equality make any two instances of this migration interchangeable.
   */
  @Override
  public int hashCode() {
    return AddTripTypeToTrip.class.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof AddTripTypeToTrip;
  }
}

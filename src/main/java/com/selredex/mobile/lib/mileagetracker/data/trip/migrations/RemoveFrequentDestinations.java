/*
 * Realm migration that deletes the FrequentDestination class, together with its stored objects,
 * from the schema when upgrading from a version below 4.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.migrations;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class RemoveFrequentDestinations implements RealmMigration {

  @Override
  public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
    if (oldVersion < 4) {
      RealmSchema schema = realm.getSchema();
      schema.remove("FrequentDestination");
    }
  }

  /**
   * Class-based equality makes any two instances of this migration compare equal.
   */
  @Override
  public int hashCode() {
    return RemoveFrequentDestinations.class.hashCode();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RemoveFrequentDestinations;
  }
}

/*
 * Builds an ITripAlertStorage backed by Realm, using the default configuration Realm holds at the
 * time of the call and a new storage object on every call.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.factory;

import com.selredex.mobile.lib.mileagetracker.data.trip.realm.TripAlertRealmStorage;
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripAlertStorage;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class TripAlertStorageFactory {
    public static ITripAlertStorage getInstance() {
        RealmConfiguration config = Realm.getDefaultConfiguration();
        return new TripAlertRealmStorage(config);
    }
}

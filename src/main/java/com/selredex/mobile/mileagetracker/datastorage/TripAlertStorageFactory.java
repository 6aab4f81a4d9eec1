/*
 * Builds a new Realm-backed trip alert storage on each call, using the Realm default configuration
 * that is set at that moment.
 */
package com.selredex.mobile.mileagetracker.datastorage;

import com.selredex.mobile.mileagetracker.datastorage.realm.TripAlertRealmStorage;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class TripAlertStorageFactory {
    public static ITripAlertStorage getInstance() {
        RealmConfiguration configuration = Realm.getDefaultConfiguration();
        return new TripAlertRealmStorage(configuration);
    }
}

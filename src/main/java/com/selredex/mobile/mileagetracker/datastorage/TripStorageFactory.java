package com.selredex.mobile.mileagetracker.datastorage;

import com.selredex.mobile.mileagetracker.datastorage.realm.TripRealmStorage;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Returns a new Realm-backed trip storage on each call, configured from the Realm default
 * configuration current at call time.
 */
public class TripStorageFactory {
    public static ITripStorage getInstance() {
        RealmConfiguration configuration = Realm.getDefaultConfiguration();
        return new TripRealmStorage(configuration);
    }
}

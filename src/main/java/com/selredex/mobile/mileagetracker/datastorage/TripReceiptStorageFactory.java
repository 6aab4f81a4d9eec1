package com.selredex.mobile.mileagetracker.datastorage;

import com.selredex.mobile.mileagetracker.datastorage.realm.TripReceiptRealmStorage;
import com.selredex.mobile.mileagetracker.receipts.application.ReceiptStorage;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Creates a fresh Realm-backed receipt storage on each call from the current default Realm
 * configuration, and returns it typed as the ReceiptStorage interface.
 */
public class TripReceiptStorageFactory {
    public static ReceiptStorage getInstance() {
        RealmConfiguration configuration = Realm.getDefaultConfiguration();
        return new TripReceiptRealmStorage(configuration);
    }
}

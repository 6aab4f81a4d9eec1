/*
 * Supplies a Realm-backed ReceiptStorage, built fresh on each getInstance call from whatever
 * default Realm configuration is set at that moment.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.factory

import com.selredex.mobile.lib.mileagetracker.data.trip.realm.TripReceiptRealmStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.ReceiptStorage

import io.realm.Realm

object TripReceiptStorageFactory {

    fun getInstance(): ReceiptStorage {
        return TripReceiptRealmStorage(Realm.getDefaultConfiguration())
    }
}

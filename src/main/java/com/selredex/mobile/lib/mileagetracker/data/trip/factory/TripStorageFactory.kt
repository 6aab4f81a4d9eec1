/*
 * Supplies a Realm-backed ITripStorage; the instance getter builds a new TripRealmStorage on every
 * read from the current default Realm configuration.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.factory

import com.selredex.mobile.lib.mileagetracker.data.trip.realm.TripRealmStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage

import io.realm.Realm

object TripStorageFactory {

    @JvmStatic
    val instance: ITripStorage
        get() = TripRealmStorage(Realm.getDefaultConfiguration())
}

/*
 * Builds a Realm-backed MileageTrackerAccountStorage by first creating the encrypted Realm
 * configuration from the context and then handing it to the storage constructor.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount

import android.content.Context

import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.realm.RealmMileageTrackerAccountStorage
import com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.realm.RealmMileageTrackerAccountStorageConfiguration

object MileageTrackerAccountStorageFactory {

    @JvmStatic
    fun createInstance(context: Context): MileageTrackerAccountStorage {
        val realmMileageTrackerAccountStorageConfiguration =
            RealmMileageTrackerAccountStorageConfiguration.createInstance(context)
        return RealmMileageTrackerAccountStorage(realmMileageTrackerAccountStorageConfiguration)
    }
}

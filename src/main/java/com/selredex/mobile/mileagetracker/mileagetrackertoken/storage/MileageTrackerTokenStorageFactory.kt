package com.selredex.mobile.mileagetracker.mileagetrackertoken.storage

import com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.realm.RealmMileageTrackerTokenStorageConfiguration

object MileageTrackerTokenStorageFactory {
    /**
     * @return An instance of [MileageTrackerTokenStorage] created by the Realm configuration.
     */
    @JvmStatic
    fun createInstance(): MileageTrackerTokenStorage {
        // Every call gets its instance from the Realm configuration, so callers never choose the
        // storage backend themselves.
        return RealmMileageTrackerTokenStorageConfiguration.createInstance()
    }
}

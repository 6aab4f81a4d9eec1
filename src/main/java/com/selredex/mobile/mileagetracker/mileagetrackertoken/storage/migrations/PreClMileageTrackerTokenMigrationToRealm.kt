/*
 * Moves one tracker token from the SharedPreferences-based older storage into the newer token
 * storage, then clears the old copy. init builds both storages from the app context and runs the
 * migration straight away. The migration method reads the old token, builds a new token from it,
 * saves that token and only then clears the old storage.
 */
package com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.migrations

import android.content.Context
import android.preference.PreferenceManager
import com.selredex.mobile.mileagetracker.mileagetrackertoken.MileageTrackerToken
import com.selredex.mobile.mileagetracker.mileagetrackertoken.PreClMileageTrackerTokenStorage
import com.selredex.mobile.mileagetracker.mileagetrackertoken.PreClMileageTrackerTokenStorageSharedPref
import com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.MileageTrackerTokenStorage
import com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.MileageTrackerTokenStorageFactory

/**
 *  This class moves a mileage tracker token from the older storage, which used
 *  SharedPreferences, into the Realm backed token storage.
 */
class PreClMileageTrackerTokenMigrationToRealm internal constructor(private val preClMileageTrackerTokenStorage: PreClMileageTrackerTokenStorage,
                                                                    private val mileageTrackerTokenStorage: MileageTrackerTokenStorage) {

    fun migrateToRealmIfTokenExistsInSharedPrefsStorage() {
        val trackerToken = preClMileageTrackerTokenStorage.mileageTrackerToken
        // The token is migrated only when it exists and has both a token and a base URL. Otherwise
        // nothing is saved and the old storage is left as it is.
        if (trackerToken != null && trackerToken.token != null && trackerToken.baseUrl != null) {
            val mileageTrackerToken = MileageTrackerToken()
            // Every migrated token gets this fixed display name, so lookups by display name can
            // find it later.
            mileageTrackerToken.displayName = MIGRATED_NAME
            mileageTrackerToken.token = trackerToken.token
            mileageTrackerToken.baseUrl = trackerToken.baseUrl
            mileageTrackerTokenStorage.saveMileageTrackerToken(mileageTrackerToken)
            // Clearing runs only after save returns, so if save throws, the old token stays in
            // place and the next run can retry.
            preClMileageTrackerTokenStorage.clearToken()
        }
    }

    companion object {

        const val MIGRATED_NAME = "Employee Service"

        @JvmStatic
        fun init(context: Context) {

            // The SharedPreferences storage reads the app's default preferences, with the given
            // string passed as its second argument.
            val clearTokenStorage = PreClMileageTrackerTokenStorageSharedPref(PreferenceManager.getDefaultSharedPreferences(context), "SELREDEX")
            val realmConf: MileageTrackerTokenStorage = MileageTrackerTokenStorageFactory.createInstance()

            val migrateToRealm = PreClMileageTrackerTokenMigrationToRealm(clearTokenStorage, realmConf)

            migrateToRealm.migrateToRealmIfTokenExistsInSharedPrefsStorage()
        }

    }
}

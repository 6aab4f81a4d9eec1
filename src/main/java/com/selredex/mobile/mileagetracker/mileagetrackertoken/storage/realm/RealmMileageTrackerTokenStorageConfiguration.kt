/*
 * Creates the token storage on its own named Realm file. The configuration sets only the name, so
 * other Realm defaults apply. Each createInstance call builds a new configuration and a new
 * storage object.
 */
package com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.realm

import com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.MileageTrackerTokenStorage
import io.realm.RealmConfiguration

class RealmMileageTrackerTokenStorageConfiguration {
    companion object {
        fun createInstance() : MileageTrackerTokenStorage {
            return RealmMileageTrackerTokenStorage(buildRealmConfig())
        }

        private const val MILEAGETRACKERTOKEN_REALM_NAME: String = "mileagetrackertoken.mileagetracker.realm"

        private fun buildRealmConfig(): RealmConfiguration {
            return RealmConfiguration.Builder()
                    .name(MILEAGETRACKERTOKEN_REALM_NAME)
                    .build()
        }
    }
}

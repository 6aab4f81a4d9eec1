/*
 * Produces the RealmConfiguration for mileage tracker account storage: createInstance gets an
 * EncryptedRealmConfigProvider from the context's entry point, and buildRealmConfig hands it a
 * builder that names the file and restricts the schema to MileageTrackerAccountModule.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount.realm

import android.content.Context

import com.selredex.mobile.lib.realm.config.EncryptedRealmConfigProvider
import com.selredex.mobile.lib.realm.di.libRealmEntryPoint

import io.realm.RealmConfiguration

import javax.inject.Inject

/**
 * The Realm configuration to be used for mileage tracker storage.
 */
internal class RealmMileageTrackerAccountStorageConfiguration @Inject constructor() {

    companion object {

        private const val MILEAGE_TRACKER__ACCOUNT_REALM_NAME: String =
                "mileagetrackeraccount.mileagetracker.realm"

        private fun buildRealmConfig(
                encryptedRealmConfigProvider: EncryptedRealmConfigProvider
        ): RealmConfiguration {
            // The builder is passed in unbuilt, and the provider's call produces the final
            // configuration.
            return encryptedRealmConfigProvider.getEncryptedRealmConfig(
                    RealmConfiguration.Builder()
                            .name(MILEAGE_TRACKER__ACCOUNT_REALM_NAME)
                            .modules(MileageTrackerAccountModule())
                            .allowWritesOnUiThread(true)
            )
        }

        /**
         * Creates an instance of [RealmConfiguration]
         *
         * @param context An Android application context
         * @return An instance of realm [RealmConfiguration]
         */
        fun createInstance(context: Context): RealmConfiguration {
            return buildRealmConfig(
                    libRealmEntryPoint(context).encryptedRealmConfigProvider
            )
        }
    }
}

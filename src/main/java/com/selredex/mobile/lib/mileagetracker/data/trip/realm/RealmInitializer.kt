/*
 * Prepares the app-wide default Realm once per injection graph. On construction it runs the
 * encryption-key migration, initializes Realm, and builds a configuration named default.realm at
 * schema version 11. That configuration's migration callback runs a fixed list of migration steps.
 * The encrypted config provider then finishes the configuration, and it is installed as the
 * default. Code that reads Realm.getDefaultConfiguration, such as the trip storage factories, sees
 * this configuration only after construction.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.realm

import android.content.Context

import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.AddIdToCheckpoints
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.AddIdToReceipts
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.AddIsCompleteToTrip
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.AddOdometerReadingsToTrip
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.AddRealmAutoUploadAccountMigration
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.AddRealmMileageTrackerTokenMigration
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.AddStartAndEndLocationToTrip
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.AddTimeZoneToTripAndCheckpoint
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.AddTripTypeToTrip
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.ChangeTripIdDataTypeToString
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.RemoveFrequentDestinations
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.UpdateSpeedToMetersPerSecond
import com.selredex.mobile.lib.mileagetracker.data.trip.migrations.UpdateTripDistanceUnitToMeters
import com.selredex.mobile.lib.realm.config.EncryptedRealmConfigProvider
import com.selredex.mobile.lib.realm.encryption.migration.EncryptedRealmSecretKeyMigrator

import dagger.hilt.android.qualifiers.ApplicationContext

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmMigration

import javax.inject.Inject
import javax.inject.Singleton

@LogCtrl(module = LogModule.DATABASE)
@Singleton
class RealmInitializer @Inject constructor(
    @ApplicationContext context: Context,
    encryptedRealmConfigProvider: EncryptedRealmConfigProvider,
    encryptedRealmSecretKeyMigrator: EncryptedRealmSecretKeyMigrator
) {

    init {
        // Called first, ahead of Realm.init and of requesting the encrypted configuration.
        encryptedRealmSecretKeyMigrator.handleRealmEncryptionKeyMigration()

        Realm.init(context)

        // Order matters: every step is invoked on each upgrade with the same oldVersion and
        // newVersion, and each step decides from oldVersion whether to act. Example: upgrading a
        // version-9 file skips the two version-9 table migrations shown here but runs
        // AddOdometerReadingsToTrip, since 9 < 11.
        val migrations = listOf<RealmMigration>(
            AddTimeZoneToTripAndCheckpoint(),
            AddTripTypeToTrip(),
            AddStartAndEndLocationToTrip(),
            RemoveFrequentDestinations(),
            AddIdToCheckpoints(),
            AddIdToReceipts(),
            AddIsCompleteToTrip(),
            ChangeTripIdDataTypeToString(),
            AddRealmAutoUploadAccountMigration(),
            AddRealmMileageTrackerTokenMigration(),
            UpdateTripDistanceUnitToMeters(),
            UpdateSpeedToMetersPerSecond(),
            AddOdometerReadingsToTrip()
        )

        // Version 11 matches the highest guard among the shown steps; Realm invokes the migration
        // callback only when the file's stored version is lower. Writes on the UI thread are
        // explicitly permitted.
        val configBuilder = RealmConfiguration.Builder()
            .name("default.realm")
            .schemaVersion(11)
            .allowWritesOnUiThread(true)
            .migration { realm, oldVersion, newVersion ->

                migrations.forEach { RealmMigration ->
                    RealmMigration.migrate(
                        realm,
                        oldVersion,
                        newVersion
                    )
                }
            }

        // The builder is passed unbuilt, leaving the final build step to the provider; the
        // returned configuration is what becomes the default.
        val config: RealmConfiguration = encryptedRealmConfigProvider.getEncryptedRealmConfig(configBuilder)

        // Set last, once the migration callback and the provider's configuration are both in
        // place.
        Realm.setDefaultConfiguration(config)
    }
}

/*
 * Tests the encrypted trip database that RealmInitializer sets up, through the app's trip storage.
 * Because the test runs under a plain Application, startRealm creates the initializer by hand with
 * the same encrypted config provider and secret-key migrator that the app's RealmModule supplies.
 * The tests then save and query trips, open a database written with the version-9 schema so it
 * goes through migration to version 11, and check that opening the file with a different key
 * fails.
 */
package com.selredex.mobile.lib.mileagetracker.data.trip.realm

import androidx.preference.PreferenceManager
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripStorageFactory
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Checkpoint
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.lib.realm.config.EncryptedRealmConfigProvider
import com.selredex.mobile.lib.realm.di.RealmModule
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.Date

/** The trip database the app sets up at its start (EssApplication injects RealmInitializer). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RealmInitializerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    /** What Hilt does at the app's start, through the app's RealmModule. */
    @Before
    fun startRealm() {
        // The instance is not kept: constructing it is what configures Realm before each test.
        RealmInitializer(app, RealmModule.providesEncryptedRealmConfigProvider(app, prefs),
            RealmModule.providesEncryptedRealmSecretKeyMigrator(app, prefs))
    }

    /**
     * Builds a config for the same "default.realm" file, encrypted with the app's key, at any
     * schema version; the migration test uses it to write a version-9 file.
     */
    private fun appKeyConfig(version: Long) = EncryptedRealmConfigProvider(app, prefs)
        .getEncryptedRealmConfig(RealmConfiguration.Builder().name("default.realm").schemaVersion(version))

    @Test
    fun tripWithCheckpointsIsFoundByTheTripHistoryQueries() {
        val storage = TripStorageFactory.instance
        val trip = Trip().apply {
            startTime = Date(1_000)
            type = Trip.Type.PERSONAL
            checkpoints.add(Checkpoint().setId("c1").apply { latitude = 1.5; speed = 20.0 })
            checkpoints.add(Checkpoint().setId("c2").apply { latitude = 2.5 })
        }
        storage.saveTrip(trip)
        storage.saveTrip(Trip().apply { startTime = Date(2_000); type = Trip.Type.BUSINESS })

        val found = storage.findTripWithAssociations(trip.id)!!
        assertEquals(listOf(1.5, 2.5), found.checkpoints.map { it.latitude })
        assertEquals(Trip.Type.PERSONAL, found.type)
        // All trips are ordered by start time, newest first, so the trip at 2000 ms comes before
        // the trip at 1000 ms, and the trip with checkpoints is last.
        assertEquals(listOf(Date(2_000), Date(1_000)), storage.allTripsWithAssociations.map { it.startTime })
        assertEquals(2, storage.allTripsWithAssociations.last().checkpoints.size)
        assertNull(storage.findTripWithoutAssociations(trip.id)!!.checkpoints)

        storage.deleteTrip(found)
        // Deleting the found trip leaves only the business trip.
        assertEquals(1, storage.allTripsWithoutAssociations.size)
    }

    @Test
    fun schemaVersion9DatabaseOpensAt11WithItsData() {
        // Writes a trip with one checkpoint using the version-9 classes and closes the Realm, so
        // trip storage reopens the file at version 11 and runs the migration.
        Realm.getInstance(appKeyConfig(9)).apply {
            executeTransaction {
                it.insertOrUpdate(V9.Trip(id = "t1", totalMileage = 10f, isComplete = true, type = "BUSINESS").apply {
                    checkpoints.add(V9.Checkpoint(id = "c1", speed = 50.0))
                })
            }
            close()
        }

        val trip = TripStorageFactory.instance.findTripWithAssociations("t1")!!
        // The migration fills totalMeters from the old totalMileage of 10 and rescales the old
        // checkpoint speed of 50; both values are compared with a tolerance because they are
        // computed as floating point.
        assertEquals(16_093.44f, trip.totalMeters, 0.01f)
        assertEquals(22.352, trip.checkpoints.single().speed, 0.0001)
        assertEquals(true, trip.isComplete)
        // The odometer fields have no version-9 counterpart, so a migrated trip has none: null and
        // false.
        assertNull(trip.startOdometer)
        assertFalse(trip.didStartWithOdometer)
    }

    @Test
    fun wrongEncryptionKeyFailsToOpen() {
        // Opening and closing the default configuration once makes sure the encrypted file exists
        // before the second open.
        Realm.getInstance(Realm.getDefaultConfiguration()!!).close()
        // Same file name and schema version, but a key built here instead of the one from the
        // config provider.
        val wrongKey = RealmConfiguration.Builder().name("default.realm").schemaVersion(11).encryptionKey(ByteArray(64)).build()
        assertThrows(IllegalArgumentException::class.java) { Realm.getInstance(wrongKey) }
    }

    /** The trip models as they stood at schema version 9. */
    object V9 {
        /**
         * Its fields follow the version-9 layout, with totalMileage and a String type, and no
         * meter or odometer fields.
         */
        open class Trip(
            @PrimaryKey var id: String? = null, var startTime: Date? = null, var endTime: Date? = null,
            var durationInSeconds: Long = 0, var totalMileage: Float = 0f, var serverId: String? = null,
            var description: String? = null, var startTimeZone: String? = null, var endTimeZone: String? = null,
            var isComplete: Boolean? = null, var startLocation: String? = null, var endLocation: String? = null,
            var checkpoints: RealmList<Checkpoint> = RealmList(), var receipts: RealmList<Receipt> = RealmList(),
            var syncInProgress: Boolean = false, var type: String? = null,
        ) : RealmObject()

        open class Checkpoint(
            @PrimaryKey var id: String? = null, var time: Date? = null, var latitude: Double = 0.0,
            var longitude: Double = 0.0, var moving: Boolean = false, var speed: Double = 0.0, var timeZone: String? = null,
        ) : RealmObject()

        open class Receipt(
            @PrimaryKey var id: String? = null, var receiptUri: String? = null, var description: String? = null, var amount: Float = 0f,
        ) : RealmObject()
    }
}

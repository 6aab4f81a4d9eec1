/*
 * Round-trips mileage tracker accounts through the storage the factory builds on the application
 * context. saveAll writes a list and findAll returns it in order. The default account is stored as
 * an id, so replacing the list with one that lacks that id makes findDefaultAccount return null.
 */
package com.selredex.mobile.lib.userconfig.data.datasource.local.mileagetrackeraccount

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.userconfig.domain.models.MileageTrackerAccount
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The mileage-tracker account store the app's factory opens under its Hilt application. */
@RunWith(RobolectricTestRunner::class)
class MileageTrackerAccountStorageTest {
    private val storage =
        MileageTrackerAccountStorageFactory.createInstance(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun accountsAreReplacedAndTheDefaultFollowsItsAccount() {
        val first = MileageTrackerAccount("C1", "E1", uploadTripUrl = "https://h/upload", companyName = "Co")
        val second = MileageTrackerAccount("C1", "E2", tripAlertUrl = "https://h/alert")
        storage.saveAll(listOf(first, second))
        // Ids are the company and employee codes joined by a colon: "C1" and "E2" give "C1:E2",
        // which is what findAccountById matches below.
        storage.saveDefaultAccount("C1:E2")

        assertEquals(listOf(first, second), storage.findAll())
        assertEquals(first, storage.findAccountById("C1:E1"))
        assertEquals(second, storage.findDefaultAccount())

        // Saving a shorter list replaces the stored one outright rather than merging. The second
        // account and the default pointing at it both disappear.
        storage.saveAll(listOf(first))
        assertEquals(listOf(first), storage.findAll())
        assertNull(storage.findDefaultAccount())
    }
}

/*
 * Checks the Realm-backed audit store that AuditStorageFactory returns: events saved with a
 * username, details and flag are read back by user, without user, and in full, then removed by age
 * or by key.
 */
package com.selredex.mobile.lib.audit.data.storage

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.audit.data.storage.realm.RealmAuditStorage
import com.selredex.mobile.lib.audit.domain.model.AuditEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The audit store the app's AuditStorageFactory opens under its Hilt application. */
@RunWith(RobolectricTestRunner::class)
class AuditStorageTest {
    private val storage = AuditStorageFactory.createInstance(ApplicationProvider.getApplicationContext<Application>())

    @Test
    fun eventsAreKeptWithDetailsAndFlagUntilTooOldOrDeleted() {
        assertTrue(storage is RealmAuditStorage)
        // Only this event gets an explicit timestamp, 1000 ms after the epoch, and a username, so
        // it is the one the user query and the age cutoff select.
        val old = AuditEvent().setEventId("login").setUsername("BOB").setTimestamp(Date(1_000))
        val new = AuditEvent().setEventId("logout").setDetails(hashMapOf("k" to "v")).setFlag("sent")
        storage.saveAuditEvent(old)
        storage.saveAuditEvent(new)

        assertEquals(listOf(old), storage.findAllAuditEventsWithUser("BOB").values.toList())
        // The map key of the event without a user is kept so that deleteAuditEvent can remove
        // exactly that entry later.
        val (key, found) = storage.findAllAuditEventsWithoutUser().entries.single()
        assertEquals(new, found)
        assertEquals("sent", found.flag)

        // Events stamped before the 2000 ms cutoff are deleted: the one at 1000 ms goes, and the
        // event with no timestamp set stays.
        storage.deleteOldAuditEvent(Date(2_000))
        assertEquals(listOf(new), storage.findAllAuditEvents().values.toList())
        storage.deleteAuditEvent(key)
        assertEquals(0, storage.findAllAuditEvents().size)
    }
}

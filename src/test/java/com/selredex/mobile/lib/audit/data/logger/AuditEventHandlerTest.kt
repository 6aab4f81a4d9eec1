/*
 * Checks that audit events logged through the app's logger are written to the audit store under
 * the saved username, and that events logged while the user is marked as a guest are dropped.
 */
package com.selredex.mobile.lib.audit.data.logger

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.audit.data.storage.AuditStorageFactory
import com.selredex.mobile.lib.logger.data.LoggerFactory
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.UserActionLogEvent
import com.selredex.mobile.lib.user.data.UserStorageFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's audit events (the application sets the handler up) reach the audit store, a guest's don't. */
@RunWith(RobolectricTestRunner::class)
class AuditEventHandlerTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun auditEventsAreRecordedUnderTheUserButNotForAGuest() {
        // The guest flag is read each time an event is logged, so flipping it between the two log
        // calls splits them: the first is recorded and the second is not.
        val user = UserStorageFactory.getInstance(app).apply { saveUsername("ANN"); saveIsGuestUser(false) }
        val audit = LoggerFactory.getLogger("test").atInternalAndExternalAudit()
        audit.log(UserActionLogEvent.InAppFeedback.acceptButtonTapped)
        user.saveIsGuestUser(true)
        audit.log(UserActionLogEvent.InAppFeedback.denyButtonTapped)

        // The store returns a map, and only its values are compared; the single recorded event
        // carries the username that was saved.
        val recorded = AuditStorageFactory.createInstance(app).findAllAuditEvents().values
        assertEquals(listOf("InAppFeedback.acceptButtonTapped"), recorded.map { it.eventId })
        assertEquals("ANN", recorded.single().username)
    }
}

/*
 * Turns a logger LogEvent into an AuditEvent and saves it to the audit database, returning early
 * for guest users.
 */
package com.selredex.mobile.lib.audit.data.logger

import android.content.Context
import com.selredex.mobile.lib.audit.data.logger.database.DatabaseAuditLoggerFactory
import com.selredex.mobile.lib.audit.domain.model.AuditEvent
import com.selredex.mobile.lib.logger.data.AuditHandler
import com.selredex.mobile.lib.logger.domain.LogEvent
import com.selredex.mobile.lib.user.data.UserStorageFactory

/**
 * The app's audit handler (lib.logger AuditLogger): records each audit event in the audit storage
 * under the signed-in user's name. A guest's (another user's) events are not recorded.
 */
class AuditEventHandler(private val context: Context) : AuditHandler {

    override fun log(event: LogEvent) {
        // Storage is looked up for each event, so the username recorded is the one stored when the
        // event is logged.
        val userStorage = UserStorageFactory.getInstance(context)
        if (userStorage.readIsGuestUser()) return
        // The id joins category and name with a dot: category "login" with name "success" gives
        // "login.success". Null details become an empty map, and null values become empty strings.
        DatabaseAuditLoggerFactory.getInstance(context).log(
            AuditEvent()
                .setEventId("${event.category}.${event.name}")
                .setUsername(userStorage.readUsername())
                .setDetails(event.details.orEmpty().mapValues { it.value.orEmpty() })
        )
    }
}

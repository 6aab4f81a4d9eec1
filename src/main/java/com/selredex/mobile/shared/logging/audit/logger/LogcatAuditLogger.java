/*
 * Writes an audit event to logcat at info level as one message: a header with event id and
 * username, followed by one line per detail entry.
 */
package com.selredex.mobile.shared.logging.audit.logger;

import android.util.Log;

import com.selredex.mobile.lib.audit.domain.model.AuditEvent;
import com.selredex.mobile.shared.logging.audit.AuditLogger;

public class LogcatAuditLogger implements AuditLogger {

    private static final String LOG_CAT = LogcatAuditLogger.class.getSimpleName();

    @Override
    public void log(AuditEvent auditEvent) {
        StringBuilder message = new StringBuilder();
        message.append(String.format("Event Id: %s, Username: %s", auditEvent.getEventId(), auditEvent.getUsername()));

        // Entries follow the map's iteration order; for example, id "login", user "u1" and detail
        // screen=home yields a header line and then "screen => home".
        for (String key : auditEvent.getDetails().keySet()) {
            message.append(String.format("\n%s => %s", key, auditEvent.getDetails().get(key)));
        }

        Log.i(LOG_CAT, message.toString());

    }
}

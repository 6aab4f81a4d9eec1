/*
 * Records audit events through an injected AuditLogger. Both log overloads defer to the subclass's
 * logEvent, which supplies username and timestamp and then calls sendEventToLog. That method
 * builds the event and reports any sink failure to ErrorLogger at DEBUG level instead of
 * propagating it.
 */
package com.selredex.mobile.shared.logging.audit;

import com.selredex.mobile.lib.audit.domain.model.AuditEvent;
import com.selredex.mobile.shared.logging.ErrorLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public abstract class AppAuditLoggerPlugin implements AppAuditLogger {

    private AuditLogger auditLogger;

    public AppAuditLoggerPlugin(AuditLogger auditLogger) {
        this.auditLogger = auditLogger;
    }

    public void log(String eventId) {
        // A fresh empty map keeps details non-null for events logged without any.
        logEvent(eventId, new HashMap<String, String>());
    }

    public void log(String eventId, Map<String, String> details) {
        logEvent(eventId, details);
    }

    protected abstract void logEvent(String eventId, Map<String, String> details);

    protected void sendEventToLog(String eventId, String username, Map<String, String> details, Date timestamp) {
        try {
            AuditEvent ae = new AuditEvent().setEventId(eventId).setUsername(username).setTimestamp(timestamp).setDetails(details);
            auditLogger.log(ae);
        } catch (Exception ex) {
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.DEBUG);
        }
    }
}

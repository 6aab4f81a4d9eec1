/*
 * Audit logger plugin that hands each event to the wrapped AuditLogger with the stored username
 * and the current time. Events are dropped while the stored guest flag is set.
 */
package com.selredex.mobile.esslib.logging.audit.logger;

import com.selredex.mobile.esslib.user.UserStorage;
import com.selredex.mobile.shared.logging.ErrorLogger;
import com.selredex.mobile.shared.logging.audit.AppAuditLoggerPlugin;
import com.selredex.mobile.shared.logging.audit.AuditLogger;

import java.util.Date;
import java.util.Map;

public class EssAuditLogger extends AppAuditLoggerPlugin {

    private UserStorage userStorage;

    EssAuditLogger(AuditLogger auditLogger, UserStorage userStorage) {
        super(auditLogger);
        this.userStorage = userStorage;
    }

    @Override
    protected void logEvent(String eventType, Map<String, String> eventMetadata) {
        try {
            // readIsGuestUser defaults to true when nothing is stored, so events are dropped until
            // a non-guest login has been saved.
            if (userStorage.readIsGuestUser())
                return;
            super.sendEventToLog(eventType, userStorage.readUsername(), eventMetadata, new Date());
        } catch(Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.DEBUG);
        }
    }
}

/*
 * Persists audit events by passing each one unchanged to an injected AuditStorage; log declares no
 * checked exception.
 */
package com.selredex.mobile.shared.logging.audit.logger.database;

import com.selredex.mobile.lib.audit.domain.model.AuditEvent;
import com.selredex.mobile.shared.logging.audit.AuditLogger;
import com.selredex.mobile.lib.audit.domain.storage.AuditStorage;

public class DatabaseAuditLogger implements AuditLogger {

    private AuditStorage auditStorage;

    public DatabaseAuditLogger(AuditStorage auditStorage) {
        this.auditStorage = auditStorage;
    }

    @Override
    public void log(AuditEvent auditEvent) {
        auditStorage.saveAuditEvent(auditEvent);
    }
}

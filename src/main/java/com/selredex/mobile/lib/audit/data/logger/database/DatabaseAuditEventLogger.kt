/*
 * Passes each event straight to the audit storage and returns whatever saveAuditEvent returns.
 */
package com.selredex.mobile.lib.audit.data.logger.database

import com.selredex.mobile.lib.audit.domain.model.AuditEvent
import com.selredex.mobile.lib.audit.domain.storage.AuditStorage

/** Records audit events in the audit storage, from where the upload service sends them. */
class DatabaseAuditEventLogger(private val auditStorage: AuditStorage) {
    fun log(auditEvent: AuditEvent) = auditStorage.saveAuditEvent(auditEvent)
}

/*
 * Shared, insertion-ordered map of audit events that lasts as long as the process.
 */
package com.selredex.mobile.lib.audit.data.storage.memory

import com.selredex.mobile.lib.audit.domain.model.AuditEvent

object AuditMemory {
    var auditMap: MutableMap<String, AuditEvent> = linkedMapOf()
}

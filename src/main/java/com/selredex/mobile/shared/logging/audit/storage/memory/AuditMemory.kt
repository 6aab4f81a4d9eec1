package com.selredex.mobile.shared.logging.audit.storage.memory

import com.selredex.mobile.shared.logging.audit.AuditEvent

object AuditMemory {
    /**
     * Shared across all InMemoryAuditStorage instances; the linked map keeps insertion order.
     */
    var auditMap: MutableMap<String, AuditEvent> = linkedMapOf()
}

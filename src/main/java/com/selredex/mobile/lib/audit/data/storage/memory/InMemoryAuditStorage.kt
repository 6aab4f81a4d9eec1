package com.selredex.mobile.lib.audit.data.storage.memory

import com.selredex.mobile.lib.audit.domain.model.AuditEvent
import com.selredex.mobile.lib.audit.domain.storage.AuditStorage
import java.util.Date
import java.util.UUID

/**
 * This class represents a fallback for audits, when real storages are not available. In this
 * context, we use kotlin linked map, which is a java map that have a predictable iteration sequence,
 * which in this case is the insertion order.
 * */
class InMemoryAuditStorage : AuditStorage {
    override fun saveAuditEvent(auditEvent: AuditEvent?) {
        // Each save gets a fresh random key, so saving the same event twice stores two entries.
        val auditNumber = UUID.randomUUID().toString()
        // A null event is ignored.
        auditEvent?.let { AuditMemory.auditMap.put(auditNumber, it) }
    }

    override fun findAllAuditEvents(): MutableMap<String, AuditEvent> {
        // Returns the live shared map, not a copy, so callers can change the stored audits.
        return AuditMemory.auditMap
    }

    override fun findAllAuditEventsWithoutUser() = AuditMemory.auditMap.filter { entry ->
        entry.value.username.isNullOrEmpty()
    }.toMutableMap()

    /**
     * The user argument is not used; every event with a non-empty username is returned.
     */
    override fun findAllAuditEventsWithUser(user: String?) = AuditMemory.auditMap.filterNot { entry ->
        entry.value.username.isNullOrEmpty()
    }.toMutableMap()

    override fun deleteAuditEvent(id: String?) {
        AuditMemory.run {
            auditMap.remove(id)
        }
    }

    override fun deleteOldAuditEvent(date: Date) {
        AuditMemory.auditMap.values.removeAll { it.timestamp?.before(date) == true }
    }
}

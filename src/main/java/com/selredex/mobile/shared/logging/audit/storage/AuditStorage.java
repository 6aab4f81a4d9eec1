package com.selredex.mobile.shared.logging.audit.storage;

import com.selredex.mobile.shared.logging.audit.AuditEvent;

import java.util.Map;

public interface AuditStorage {
    void saveAuditEvent(AuditEvent auditEvent);

    /**
     * Keys of the returned map are the stored record ids, which are the values to pass to
     * deleteAuditEvent.
     */
    Map<String, AuditEvent> findAllAuditEvents();

    Map<String, AuditEvent> findAllAuditEventsWithoutUser();

    Map<String, AuditEvent> findAllAuditEventsWithUser(String username);

    void deleteAuditEvent(String auditEventId);
}

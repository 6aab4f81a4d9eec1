/*
 * Contract for storing audit events: save one, read all of them, those with no user or those for
 * one username, each as a map from stored event id to event, and delete by id or by age.
 */
package com.selredex.mobile.lib.audit.domain.storage;

import com.selredex.mobile.lib.audit.domain.model.AuditEvent;

import java.util.Date;
import java.util.Map;

public interface AuditStorage {
    void saveAuditEvent(AuditEvent auditEvent);

    Map<String, AuditEvent> findAllAuditEvents();

    Map<String, AuditEvent> findAllAuditEventsWithoutUser();

    Map<String, AuditEvent> findAllAuditEventsWithUser(String username);

    void deleteAuditEvent(String auditEventId);

    /**
     * Deletes every event whose timestamp is before the given date.
     */
    void deleteOldAuditEvent(Date date);
}

/*
 * Holds one audit record as a mutable bean whose setters return the same instance, so fields can
 * be set in one chained expression. Equality compares event id, username, timestamp and details,
 * but never the flag.
 */
package com.selredex.mobile.lib.audit.domain.model;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AuditEvent {
    private String eventId;
    private String username;
    private Date timestamp;
    private Map<String, String> details;
    private String flag;

    /**
     * The timestamp defaults to construction time and details to an empty mutable map, so
     * getDetails is non-null unless setDetails is given null.
     */
    public AuditEvent() {
        timestamp = new Date();
        details = new HashMap<String, String>();
    }
    public String getUsername() {
        return username;
    }

    public AuditEvent setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getEventId() {
        return eventId;
    }

    public AuditEvent setEventId(String eventId) {
        this.eventId = eventId;
        return this;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public AuditEvent setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public Map<String, String> getDetails() {
        return details;
    }

    public AuditEvent setDetails(Map<String, String> details) {
        // Stores the caller's map reference rather than copying entries, so later changes to that
        // map show up in this event.
        this.details = details;
        return this;
    }

    /**
     * "sent" marks an event the upload skips.
     */
    public String getFlag() {
        return flag;
    }

    public AuditEvent setFlag(String flag) {
        this.flag = flag;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof AuditEvent)) {
            return false;
        }
        AuditEvent auditEventToCompare = (AuditEvent) obj;
        // Two events that differ only in flag compare equal.
        if (!eq(this.eventId, auditEventToCompare.eventId)
            || !eq(this.username, auditEventToCompare.username)
                || !eq(this.timestamp, auditEventToCompare.timestamp)
                    || !eq(this.details, auditEventToCompare.details)) {
            return false;
        }
        return true;
    }

    /**
     * Null-safe comparison: two nulls match through the identity check, eq(null, "a") is false,
     * and eq("a", null) is false because String.equals rejects null.
     */
    private boolean eq(Object o1, Object o2) {
        if (o1 == o2) {
            return true;
        }
        if (o1 != null && o1.equals(o2)) {
            return true;
        }
        return false;
    }
}

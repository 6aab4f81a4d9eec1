/*
 * Realm-stored form of an audit event, holding its user, event id, timestamp, flag and a list of
 * key/value detail objects. The package-private constructor copies a domain AuditEvent field by
 * field and turns each entry of its details map into one RealmAuditEventDetail. Neither
 * constructor sets the id, which is the primary key, so the storage must assign one before
 * inserting.
 */
package com.selredex.mobile.lib.audit.data.storage.realm;

import androidx.annotation.NonNull;

import com.selredex.mobile.lib.audit.domain.model.AuditEvent;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class RealmAuditEvent extends RealmObject {
    /**
     * Left null by both constructors; RealmAuditStorage gives each saved event a random UUID here.
     */
    @PrimaryKey
    private String id;
    private String user;
    private String eventId;
    private Date timestamp;
    private String flag;
    /**
     * Created in both constructors so an unmanaged instance never returns a null detail list.
     */
    private RealmList<RealmAuditEventDetail> realmAuditEventDetails;

    public RealmAuditEvent() {
        realmAuditEventDetails = new RealmList<>();
    }

    RealmAuditEvent(final AuditEvent auditEvent) {
        realmAuditEventDetails = new RealmList<>();
        setEventId(auditEvent.getEventId());
        setUser(auditEvent.getUsername());
        setTimestamp(auditEvent.getTimestamp());
        setFlag(auditEvent.getFlag());

        // An empty details map leaves the list empty; otherwise the list follows the map's
        // iteration order.
        for (Map.Entry<String, String> entry : auditEvent.getDetails().entrySet()) {
            RealmAuditEventDetail detail = new RealmAuditEventDetail();
            detail.setKey(entry.getKey());
            detail.setValue(entry.getValue());
            getRealmAuditEventDetails().add(detail);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(@NonNull final String id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setUser(final String user) {
        this.user = user;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(final String eventId) {
        this.eventId = eventId;
    }

    public List<RealmAuditEventDetail> getRealmAuditEventDetails() {
        return realmAuditEventDetails;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(final Date timestamp) {
        this.timestamp = timestamp;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(final String flag) {
        this.flag = flag;
    }
}

/*
 * Implements AuditStorage over a Realm opened from the configuration the factory supplies. A save
 * converts the domain event to a RealmAuditEvent, gives it a random UUID and inserts it inside
 * safeTransaction. Each query opens a Realm, copies the matching rows into plain AuditEvent
 * objects keyed by stored id, and closes the Realm in finally. Deletes remove the linked detail
 * objects before the event itself, since Realm does not cascade deletes to linked objects.
 */
package com.selredex.mobile.lib.audit.data.storage.realm;

import androidx.annotation.NonNull;

import com.selredex.mobile.lib.realm.BaseRealmStorage;
import com.selredex.mobile.shared.logging.ErrorLogger;
import com.selredex.mobile.lib.audit.domain.model.AuditEvent;
import com.selredex.mobile.lib.audit.domain.storage.AuditStorage;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RealmAuditStorage extends BaseRealmStorage implements AuditStorage {

    /**
     * Package access; instances come from RealmAuditStorageFactory.getInstance.
     */
    RealmAuditStorage(final RealmConfiguration configuration) {
        super(configuration);

        //package access
    }

    @Override
    public void saveAuditEvent(@NonNull final AuditEvent auditEvent) {
        final RealmAuditEvent realmAuditEvent = new RealmAuditEvent(auditEvent);

        // The constructor never sets the id, so this check always passes: saving the same
        // AuditEvent twice stores two rows with different UUIDs.
        if (realmAuditEvent.getId() == null) {
            realmAuditEvent.setId(UUID.randomUUID().toString());
        }

        safeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull final Realm realm) {
                // Copies the unmanaged event and its detail list into Realm; with a fresh UUID
                // this always acts as an insert.
                realm.insertOrUpdate(realmAuditEvent);
            }
        });
    }

    @Override
    public Map<String, AuditEvent> findAllAuditEvents() {
        // Stays empty if opening or querying fails; the error is logged, not thrown, so callers
        // see failure the same way as having no events.
        Map<String, AuditEvent> auditEventMap = new HashMap<>();
        Realm realm = null;

        try {
            realm = getRealm();
            RealmResults<RealmAuditEvent> results = realm.where(RealmAuditEvent.class).findAll();
            // Results are copied into plain objects before closeRealm, because managed results
            // cannot be read once their Realm is closed.
            auditEventMap = fetch(results);
        } catch (final Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        } finally {
            closeRealm(realm);
        }

        return auditEventMap;
    }

    private Map<String, AuditEvent> fetch(final RealmResults<RealmAuditEvent> results) {
        final Map<String, AuditEvent> auditEventMap = new HashMap<>();
        for (RealmAuditEvent auditEvent : results) {
            // Ids are primary keys, so no entry overwrites another.
            auditEventMap.put(auditEvent.getId(), convertFromRealm(auditEvent));
        }

        return auditEventMap;
    }

    private AuditEvent convertFromRealm(final RealmAuditEvent realmAuditEvent) {
        return new AuditEvent()
        .setEventId(realmAuditEvent.getEventId())
        .setTimestamp(realmAuditEvent.getTimestamp())
        .setUsername(realmAuditEvent.getUser())
        .setFlag(realmAuditEvent.getFlag())
        .setDetails(getEventDetailMap(realmAuditEvent.getRealmAuditEventDetails()));
    }

    /**
     * If two details share a key, the later one in the list wins.
     */
    private HashMap<String, String> getEventDetailMap(@NonNull final List<RealmAuditEventDetail> realmAuditEventDetails) {
        final HashMap<String, String> detailsMap = new HashMap<>();

        for (final RealmAuditEventDetail detail : realmAuditEventDetails) {
            detailsMap.put(detail.getKey(), detail.getValue());
        }

        return detailsMap;
    }

    @Override
    public Map<String, AuditEvent> findAllAuditEventsWithoutUser() {
        Map<String, AuditEvent> auditEventMap = new HashMap<>();
        Realm realm = null;

        try {
            realm = getRealm();
            // Matches events saved with a null username.
            RealmResults<RealmAuditEvent> results = realm.where(RealmAuditEvent.class).isNull("user").findAll();
            auditEventMap = fetch(results);
        } catch (final Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        } finally {
            closeRealm(realm);
        }

        return auditEventMap;
    }

    @Override
    public Map<String, AuditEvent> findAllAuditEventsWithUser(@NonNull final String username) {
        Map<String, AuditEvent> auditEventMap = new HashMap<>();
        Realm realm = null;

        try {
            realm = getRealm();
            // Matches the username exactly.
            RealmResults<RealmAuditEvent> results = realm.where(RealmAuditEvent.class).equalTo("user", username).findAll();
            auditEventMap = fetch(results);
        } catch (final Exception e) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR);
        } finally {
            closeRealm(realm);
        }

        return auditEventMap;
    }

    @Override
    public void deleteAuditEvent(final String id) {
        // A null id does nothing and opens no transaction.
        if (id != null) {
            safeTransaction(new Realm.Transaction() {
                @Override
                public void execute(@NonNull final Realm realm) {
                    final RealmAuditEvent realmAuditEvent = realm.where(RealmAuditEvent.class).equalTo("id", id).findFirst();
                    if (realmAuditEvent != null) {
                        final List<RealmAuditEventDetail> realmAuditEventDetails = realmAuditEvent.getRealmAuditEventDetails();
                        // Details are deleted before the event, because once the event is deleted
                        // its detail list can no longer be read.
                        if (realmAuditEventDetails != null && !realmAuditEventDetails.isEmpty()) {
                            ((RealmList<RealmAuditEventDetail>) realmAuditEventDetails).deleteAllFromRealm();
                        }

                        realmAuditEvent.deleteFromRealm();
                    }
                }
            });
        }
    }

    @Override
    public void deleteOldAuditEvent(final Date date) {
        safeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull final Realm realm) {
                // The comparison is strict, so an event stamped exactly at the given date is kept;
                // its details are deleted first for the same reason as in deleteAuditEvent.
                for (RealmAuditEvent realmAuditEvent : realm.where(RealmAuditEvent.class).lessThan("timestamp", date).findAll()) {
                    ((RealmList<RealmAuditEventDetail>) realmAuditEvent.getRealmAuditEventDetails()).deleteAllFromRealm();
                    realmAuditEvent.deleteFromRealm();
                }
            }
        });
    }
}

/*
 * One key/value pair from an audit event's details map, stored as its own Realm object with no
 * primary key and reached only through RealmAuditEvent's detail list.
 */
package com.selredex.mobile.lib.audit.data.storage.realm;

import io.realm.RealmObject;

public class RealmAuditEventDetail extends RealmObject {
    private String key;
    private String value;

    public RealmAuditEventDetail() {
        //public empty constructor required by Realm
    }

    public String getKey() {
        return key;
    }

    public void setKey(final String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(final String value) {
        this.value = value;
    }
}

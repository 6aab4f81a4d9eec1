/*
 * Realm library module listing the two audit classes that make up the audit file's schema.
 */
package com.selredex.mobile.shared.logging.audit.storage.realm;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {RealmAuditEvent.class, RealmAuditEventDetail.class }, library = true)
class AuditModule {
    AuditModule(){
        // package access
    }
}

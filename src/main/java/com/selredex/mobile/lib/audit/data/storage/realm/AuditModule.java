/*
 * Declares a Realm library module that holds only the two audit event model classes.
 */
package com.selredex.mobile.lib.audit.data.storage.realm;

import io.realm.annotations.RealmModule;

@RealmModule(library = true, classes = {RealmAuditEvent.class, RealmAuditEventDetail.class})
public class AuditModule {
}

/*
 * Creates a DatabaseAuditEventLogger backed by the audit storage built for the given context.
 */
package com.selredex.mobile.lib.audit.data.logger.database;

import android.content.Context;

import com.selredex.mobile.lib.audit.data.storage.AuditStorageFactory;

public class DatabaseAuditLoggerFactory {

    /**
     * Each call constructs a new logger object; nothing is cached here.
     */
    public static DatabaseAuditEventLogger getInstance(Context context) {
        return new DatabaseAuditEventLogger(AuditStorageFactory.createInstance(context));
    }
}

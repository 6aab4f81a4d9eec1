/*
 * Each call builds a new DatabaseAuditLogger around whatever AuditStorageFactory.createInstance
 * returns.
 */
package com.selredex.mobile.shared.logging.audit.logger.database;

import com.selredex.mobile.shared.logging.audit.storage.AuditStorageFactory;

public class DatabaseAuditLoggerFactory {

    public static DatabaseAuditLogger getInstance() {
        return new DatabaseAuditLogger(AuditStorageFactory.createInstance());
    }
}

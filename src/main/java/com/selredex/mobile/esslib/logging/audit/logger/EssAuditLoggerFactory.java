/*
 * Builds the audit logger by pairing the database audit logger with SharedPreferences user storage
 * taken from the context. Each call creates a new EssAuditLogger.
 */
package com.selredex.mobile.esslib.logging.audit.logger;

import android.content.Context;

import com.selredex.mobile.esslib.user.UserStorage;
import com.selredex.mobile.lib.user.data.UserStorageFactory;
import com.selredex.mobile.shared.logging.audit.AppAuditLogger;
import com.selredex.mobile.shared.logging.audit.logger.database.DatabaseAuditLogger;
import com.selredex.mobile.shared.logging.audit.logger.database.DatabaseAuditLoggerFactory;

public class EssAuditLoggerFactory {

    public static AppAuditLogger getInstance(Context context) {
        UserStorage userStorage = UserStorageFactory.getInstance(context);
        DatabaseAuditLogger databaseAuditLogger = DatabaseAuditLoggerFactory.getInstance();
        // EssAuditLogger's constructor is package-private, so code outside this package obtains
        // instances through this method.
        return new EssAuditLogger(databaseAuditLogger, userStorage);
    }
}

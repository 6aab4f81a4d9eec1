package com.selredex.mobile.shared.logging.audit.storage.realm;

import com.selredex.mobile.shared.logging.ErrorLogger;

import io.realm.RealmConfiguration;

public class RealmAuditStorageFactory {

    /**
     * Fixed file name, so every instance opens the same audit database.
     */
    private static final String SHARED_REALM_NAME = "audit.shared.realm";

    private static RealmConfiguration buildSharedRealmConfig() {
        RealmConfiguration config = null;

        try {
            final RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder().name(SHARED_REALM_NAME);

            // Restricting to AuditModule keeps other Realm classes out of this file.
            configBuilder.modules(new AuditModule());
            config = configBuilder.build();
        } catch (final Exception exception) {
            ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR);
            // Rethrown after logging, so callers never receive a null configuration.
            throw exception;
        }

        return config;
    }

    public static RealmAuditStorage getInstance() throws IllegalStateException {
        // Builds a new storage and configuration on each call.
        return new RealmAuditStorage(buildSharedRealmConfig());
    }
}

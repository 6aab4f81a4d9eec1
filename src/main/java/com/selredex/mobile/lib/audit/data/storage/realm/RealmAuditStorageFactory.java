/*
 * Builds RealmAuditStorage instances on the encrypted Realm file named by SHARED_REALM_NAME, whose
 * schema is limited to the classes in AuditModule. Each getInstance call builds a new
 * configuration and a new storage object.
 */
package com.selredex.mobile.lib.audit.data.storage.realm;

import android.content.Context;

import com.selredex.mobile.lib.realm.di.LibRealmEntryPointKt;
import com.selredex.mobile.shared.logging.ErrorLogger;

import io.realm.RealmConfiguration;

public class RealmAuditStorageFactory {

    private final Context context;

    public RealmAuditStorageFactory(final Context context) {
        this.context = context;
    }

    private static final String SHARED_REALM_NAME = "audit.shared.realm";

    private RealmConfiguration buildSharedRealmConfig() {
        RealmConfiguration config = null;

        try {
            final RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder().name(SHARED_REALM_NAME);

            // Limits this file's schema to the two audit classes.
            configBuilder.modules(new AuditModule());
            // Finished with the app's Realm encryption key, like the other lib Realm files.
            config = LibRealmEntryPointKt.libRealmEntryPoint(context).getEncryptedRealmConfigProvider()
                    .getEncryptedRealmConfig(configBuilder);
        } catch (final Exception exception) {
            ErrorLogger.Log(exception, ErrorLogger.ErrorLevel.ERROR);
            // Rethrowing after logging means getInstance fails instead of passing a null
            // configuration to RealmAuditStorage.
            throw exception;
        }

        return config;
    }

    public RealmAuditStorage getInstance() throws IllegalStateException {
        return new RealmAuditStorage(buildSharedRealmConfig());
    }
}

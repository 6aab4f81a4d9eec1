package com.selredex.mobile.ess.tokenlogin.token;

import android.content.Context;
import android.preference.PreferenceManager;

import com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration.PreClTokenMigrationCheckerFactory;

public final class TokenStorageFactory {

    private Context context;

    public TokenStorageFactory(Context context) {
        this.context = context;
    }

    /**
     * While the pre-Cl migration check reports a migration is required, the old preference keys
     * are used, so existing tokens stay readable.
     */
    public TokenStorage createInstance() {
        if (PreClTokenMigrationCheckerFactory.createInstance(context).requiresMigration()) {
            return createPreClInstance();
        }
        else {
            return createPostClInstance();
        }
    }

    /**
     * Both layouts share "shouldSaveCredentials", so the save setting carries across migration.
     */
    public TokenStorage createPostClInstance() {
        return new TokenStorageSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context),
                "tokenKeyPostCl",
                "encryptionKeyPostCl",
                "shouldSaveCredentials");
    }

    /**
     * Keys of the pre-Cl layout; here the second key holds the IV.
     */
    public TokenStorage createPreClInstance() {
        return new TokenStorageSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context),
                "encryptedToken",
                "encryptionIv",
                "shouldSaveCredentials");
    }
}

/*
 * Builds TokenStorageSharedPreferences over the default shared preferences, and each getter pairs
 * its own token and IV keys. createInstance asks the migration checker and returns the pre-Cl key
 * pair while migration is still required, otherwise the post-Cl pair. All four instances share the
 * "shouldSaveCredentials" key, so a storeSaveTokenSetting call through any one of them is read by
 * all.
 */
package com.selredex.mobile.lib.auth.token.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.selredex.mobile.lib.auth.token.domain.util.PreClTokenMigrationCheckerFactory;

public final class TokenStorageFactory {

    private Context context;

    public TokenStorageFactory(Context context) {
        this.context = context;
    }

    public TokenStorage createInstance() {
        // The checker is built and asked on every call, so repeated calls can return different key
        // sets if its answer changes.
        if (PreClTokenMigrationCheckerFactory.createInstance(context).requiresMigration()) {
            return getPreClInstance();
        }
        else {
            return getPostClInstance();
        }
    }

    public TokenStorage getPostClInstance() {
        return new TokenStorageSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context),
                "tokenKeyPostCl",
                "encryptionKeyPostCl",
                "shouldSaveCredentials");
    }

    public TokenStorage getPreClInstance() {
        return new TokenStorageSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context),
                "encryptedToken",
                "encryptionIv",
                "shouldSaveCredentials");
    }

    /** The Mesh OAuth token of a manual (password or SSO) login. */
    public TokenStorage getMeshManualInstance() {
        // Its own token and IV keys keep this token from overwriting the quick-login one.
        return new TokenStorageSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context),
                "meshManualToken",
                "meshManualIv",
                "shouldSaveCredentials");
    }

    /** The Mesh OAuth token that quick login unlocks. */
    public TokenStorage getMeshQuickLoginInstance() {
        return new TokenStorageSharedPreferences(PreferenceManager.getDefaultSharedPreferences(context),
                "meshQuickLoginToken",
                "meshQuickLoginIv",
                "shouldSaveCredentials");
    }
}

/*
 * Reads the legacy preference; if one is present, it removes it and copies its value under the
 * current name unless the current key is already set, all in one synchronous commit.
 */
package com.selredex.mobile.lib.realm.encryption.migration

import android.content.Context
import android.content.SharedPreferences

import com.selredex.mobile.lib.realm.config.EncryptedRealmConfigProvider

/**
 * Moves a Realm secret key kept under the legacy preference name to the one
 * [EncryptedRealmConfigProvider] reads, so files encrypted with it still open. Runs before any
 * encrypted configuration is built.
 */
class EncryptedRealmSecretKeyMigrator(context: Context, private val sp: SharedPreferences) {

    fun handleRealmEncryptionKeyMigration() {
        // With nothing stored under the legacy name there is nothing to do, so every call after
        // the first returns here.
        val legacyKey = sp.getString(LEGACY_REALM_KEY, null) ?: return
        val editor = sp.edit().remove(LEGACY_REALM_KEY)
        // A key already under the current name wins: files written with it must keep opening.
        if (!sp.contains(EncryptedRealmConfigProvider.REALM_KEY)) {
            editor.putString(EncryptedRealmConfigProvider.REALM_KEY, legacyKey)
        }
        editor.commit()
    }

    private companion object {
        const val LEGACY_REALM_KEY = "realm_secret_key"
    }
}

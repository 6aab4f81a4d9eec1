/*
 * Builds encrypted Realm configurations. getEncryptedRealmConfig adds the shared key to a caller's
 * builder. getOrCreateKey reads that key from the given preferences as Base64, or creates and
 * stores it on first use.
 */
package com.selredex.mobile.lib.realm.config

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64

import io.realm.RealmConfiguration

import java.security.SecureRandom

/**
 * Finishes Realm configurations with the app's Realm encryption key: 64 random bytes made on first
 * use and kept in the default preferences, so every encrypted Realm file opens with the same key.
 */
class EncryptedRealmConfigProvider(context: Context, private val sp: SharedPreferences) {

    fun getEncryptedRealmConfig(builder: RealmConfiguration.Builder): RealmConfiguration =
        builder.encryptionKey(getOrCreateKey()).build()

    /**
     * Synchronized so that two first calls on one instance can't each create a different key and
     * hand out one that is then overwritten.
     */
    @Synchronized
    private fun getOrCreateKey(): ByteArray {
        sp.getString(REALM_KEY, null)?.let { return Base64.decode(it, Base64.NO_WRAP) }
        val key = ByteArray(KEY_SIZE).also { SecureRandom().nextBytes(it) }
        sp.edit().putString(REALM_KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit()
        return key
    }

    companion object {
        internal const val REALM_KEY = "encrypted_realm_secret_key"
        private const val KEY_SIZE = 64
    }
}

/*
 * Chooses the flag for the fingerprint keystore wrapper: false while PreClTokenMigrationChecker
 * reports a pending migration, true otherwise. Every call asks KeyStore for a new AndroidKeyStore
 * instance, so callers share no keystore object.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.encryption

import com.selredex.mobile.lib.auth.token.domain.util.PreClTokenMigrationChecker
import java.security.KeyStore

/**
 * The device keystore ("AndroidKeyStore") the fingerprint keys live in: post-CL keys need the
 * user's fingerprint to be used, the pre-CL key (still there while its migration is pending) does not.
 */
object LoginKeystoreFactory {
    private const val ANDROID_KEYSTORE = "AndroidKeyStore"

    @JvmStatic
    fun getInstance(preClTokenMigrationChecker: PreClTokenMigrationChecker): FingerprintLoginKeyStore =
        if (preClTokenMigrationChecker.requiresMigration()) {
            FingerprintLoginKeyStore(KeyStore.getInstance(ANDROID_KEYSTORE), false)
        } else {
            getPostClInstance()
        }

    @JvmStatic
    fun getPostClInstance(): FingerprintLoginKeyStore =
        FingerprintLoginKeyStore(KeyStore.getInstance(ANDROID_KEYSTORE), true)
}

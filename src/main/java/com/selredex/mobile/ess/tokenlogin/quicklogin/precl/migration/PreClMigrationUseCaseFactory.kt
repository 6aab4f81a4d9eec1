/*
 * Builds a PreClMigrationUseCase with default dependencies taken from a Context. The pre- and
 * post-migration token storages each get their own TokenEncryptionService. The post storage also
 * backs the fingerprint and pin cipher initializers, so the migrated token and its ciphers target
 * one destination. The pin store is PinMigrationStorageFactory's shared instance, so a pin stored
 * elsewhere before migration reaches migratePinToken.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration

import android.content.Context
import android.os.Build

import com.selredex.mobile.ess.tokenlogin.encryption.CipherService
import com.selredex.mobile.ess.tokenlogin.encryption.FingerprintCipherInitializerFactory
import com.selredex.mobile.ess.tokenlogin.encryption.LoginKeystoreFactory
import com.selredex.mobile.ess.tokenlogin.encryption.TokenEncryptionService
import com.selredex.mobile.ess.tokenlogin.pin.PinCipherInitializerFactory
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.ess.tokenlogin.quicklogin.service.AccountServiceFactory
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory
import com.selredex.mobile.shared.account.storage.AccountStorageFactory

/**
 * Factory to aid in the creation of PreCl migration use cases
 *
 */
object PreClMigrationUseCaseFactory {

    /**
     * Create a new use case instance with default dependencies
     *
     * @param context the Android context
     */
    @JvmStatic
    fun createInstance(context: Context): PreClMigrationUseCase {
        // The pre storage is the read source and is cleared after a successful migration; the post
        // storage receives the re-encrypted token.
        val preClTokenStorage = TokenStorageFactory(context).getPreClInstance()
        val postClTokenStorage = TokenStorageFactory(context).getPostClInstance()
        val preClTokenEncryptionService = TokenEncryptionService(preClTokenStorage)
        val postClTokenEncryptionService = TokenEncryptionService(postClTokenStorage)
        val quickLoginStorage = QuickLoginStorageFactory.getInstance(context)
        // Below API 23 (M) no fingerprint initializer is built; that null makes
        // migrateFingerprintToken throw FingerprintNotAvailable, leaving only the pin path usable.
        val fingerprintCipherInitializer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintCipherInitializerFactory.createPostClInstance(
                LoginKeystoreFactory.getPostClInstance(),
                CipherService(),
                postClTokenStorage
            )
        } else {
            null
        }
        val pinCipherInitializer = PinCipherInitializerFactory.getInstance(context, postClTokenStorage)
        // When this shared store holds a pin, migrateToken takes the pin path instead of the
        // fingerprint path.
        val pinMigrationStorage = PinMigrationStorageFactory.getPinMigrationStorage()
        val preClTokenMigrationChecker = PreClTokenMigrationCheckerFactory.createInstance(context)
        val accountService = AccountServiceFactory.createInstance(context)
        val accountStorage = AccountStorageFactory.createInstance()
        // Arguments are positional, so their order must match the constructor's parameter order.
        return PreClMigrationUseCase(
            preClTokenMigrationChecker,
            accountService,
            preClTokenStorage,
            preClTokenEncryptionService,
            postClTokenStorage,
            postClTokenEncryptionService,
            accountStorage,
            fingerprintCipherInitializer,
            pinCipherInitializer,
            pinMigrationStorage,
            quickLoginStorage
        )
    }
}

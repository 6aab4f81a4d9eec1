/*
 * Assembles a PreClMigrationUseCase with all its collaborators and builds a new one on every call.
 * TokenStorageFactory supplies a preCl and a postCl token storage, and each is wrapped in its own
 * TokenEncryptionService. The postCl storage is also handed to the fingerprint cipher initializer,
 * so both work against the same storage. The remaining services are taken from their own factories
 * using the same context.
 */
package com.selredex.mobile.lib.devicemigrations.migration.domain.usecase

import android.content.Context
import android.os.Build

import com.selredex.mobile.lib.account.data.AccountServiceFactory
import com.selredex.mobile.lib.account.data.storage.AccountStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.data.QuickLoginStorageFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.CipherService
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.FingerprintCipherInitializerFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.LoginKeystoreFactory
import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.TokenEncryptionService
import com.selredex.mobile.lib.auth.quicklogin.domain.pin.PinCipherInitializerFactory
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory
import com.selredex.mobile.lib.auth.token.domain.util.PreClTokenMigrationCheckerFactory
import com.selredex.mobile.lib.devicemigrations.device.domain.model.DeviceId
import com.selredex.mobile.lib.devicemigrations.migration.data.factory.PinMigrationStorageFactory

object PreClMigrationUseCaseFactory {
    @JvmStatic
    fun createInstance(context: Context): PreClMigrationUseCase {
        val tokenStorageFactory = TokenStorageFactory(context)
        val preClTokenStorage = tokenStorageFactory.preClInstance
        val postClTokenStorage = tokenStorageFactory.postClInstance
        val preClEncryptionService = TokenEncryptionService(preClTokenStorage)
        val postClEncryptionService = TokenEncryptionService(postClTokenStorage)
        val quickLoginStorage = QuickLoginStorageFactory.getInstance(context)
        // The fingerprint initializer is only built on API 23 (M) and above; on API 22 it is null,
        // so the use case has to accept a missing fingerprint path.
        val fingerprintCipherInitializer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintCipherInitializerFactory.createPostClInstance(
                LoginKeystoreFactory.getPostClInstance(),
                CipherService(),
                postClTokenStorage
            )
        } else null
        val pinCipherInitializer = PinCipherInitializerFactory.getPostClInstance(context)
        val pinMigrationStorage = PinMigrationStorageFactory.getPinMigrationStorage()
        val preClTokenMigrationChecker = PreClTokenMigrationCheckerFactory.createInstance(context)
        val accountService = AccountServiceFactory.createInstance(context)
        val accountStorage = AccountStorageFactory.createInstance()
        val deviceId = DeviceId.createInstance(context)

        // Arguments are positional, and the preCl and postCl storages and encryption services come
        // in pairs; swapping a pair would likely still compile but would migrate in the wrong
        // direction.
        return PreClMigrationUseCase(
            preClTokenMigrationChecker,
            accountService,
            preClTokenStorage,
            preClEncryptionService,
            postClTokenStorage,
            postClEncryptionService,
            accountStorage,
            fingerprintCipherInitializer,
            pinCipherInitializer,
            pinMigrationStorage,
            quickLoginStorage,
            deviceId
        )
    }
}

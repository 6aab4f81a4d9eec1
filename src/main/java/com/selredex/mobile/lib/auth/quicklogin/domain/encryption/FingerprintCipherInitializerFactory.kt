package com.selredex.mobile.lib.auth.quicklogin.domain.encryption

import android.content.Context
import com.selredex.mobile.lib.auth.cipher.domain.encryption.CipherInitializer
import com.selredex.mobile.lib.auth.quicklogin.data.repository.CheckQuickLoginUseCase
import com.selredex.mobile.lib.auth.token.data.TokenStorage
import com.selredex.mobile.lib.auth.token.data.TokenStorageFactory
import com.selredex.mobile.lib.auth.token.domain.util.PreClTokenMigrationCheckerFactory
import java.security.KeyStoreException

/**
 * Factory that handles construction of internal [FingerprintCipherInitializer] instances.
 */
object FingerprintCipherInitializerFactory {
    /**
     * Static initializer creates an instance of [FingerprintCipherInitializer].  Creates a
     * pre-Mesh instance when pre-Mesh quick login data exists, otherwise a Mesh instance.
     *
     * @param context application context
     * @return [FingerprintCipherInitializer] instance
     */
    @JvmStatic
    @Throws(KeyStoreException::class)
    fun createInstance(context: Context): CipherInitializer {
        // Pre-Mesh quick login data takes priority: while it exists, the Mesh key and storage are
        // not used, so upgraded users keep reading their existing encrypted data.
        return if (hasPreMeshData(context)) {
            createPreMeshInstance(context)
        } else {
            createMeshInstance(context)
        }
    }

    /**
     * Static initializer to create a pre-Mesh instance of [FingerprintCipherInitializer].
     * Uses the pre-Cl variant when token migration is required, otherwise the post-Cl variant.
     *
     * @param context application context
     * @return [FingerprintCipherInitializer] instance
     */
    @JvmStatic
    @Throws(KeyStoreException::class)
    fun createPreMeshInstance(context: Context): FingerprintCipherInitializer {
        // The same migration checker both selects the keystore and decides the pre-Cl or post-Cl
        // branch below, so both choices follow one migration state.
        val preClTokenMigrationChecker = PreClTokenMigrationCheckerFactory.createInstance(context)
        val tokenStorageFactory = TokenStorageFactory(context)
        val fingerprintLoginKeyStore = LoginKeystoreFactory.getInstance(preClTokenMigrationChecker)
        val cipherService = CipherService()
        // Pre-Cl storage is used only while migration is still required; once it is not, the
        // post-Cl storage and initializer are used.
        return if (preClTokenMigrationChecker.requiresMigration()) {
            val tokenStorage = tokenStorageFactory.getPreClInstance()
            createPreClInstance(fingerprintLoginKeyStore, cipherService, tokenStorage)
        } else {
            val tokenStorage = tokenStorageFactory.postClInstance
            createPostClInstance(fingerprintLoginKeyStore, cipherService, tokenStorage)
        }
    }

    /**
     * Static initializer to create a new Mesh instance of [FingerprintCipherInitializer].
     *
     * @param context application context
     * @return [FingerprintCipherInitializer] instance
     */
    @JvmStatic
    @Throws(KeyStoreException::class)
    fun createMeshInstance(context: Context): FingerprintCipherInitializer {
        // Mesh always uses the post-Cl keystore and the Mesh quick login storage with no migration
        // check, since this path is taken only when no pre-Mesh data exists.
        val tokenStorageFactory = TokenStorageFactory(context)
        val tokenStorage = tokenStorageFactory.meshQuickLoginInstance
        val fingerprintLoginKeyStore = LoginKeystoreFactory.getPostClInstance()
        val cipherService = CipherService()
        // The Mesh subclass differs only in its cipher key name, keeping its key separate from the
        // pre-Mesh key in the same keystore.
        return FingerprintMeshCipherInitializer(
            fingerprintLoginKeyStore,
            cipherService,
            tokenStorage
        )
    }

    /**
     * Creates a post-Cl instance of [FingerprintCipherInitializer].
     *
     * @param fingerprintLoginKeyStore fingerprint keystore
     * @param cipherService cipher service
     * @param tokenStorage   secure token storage
     * @return [FingerprintCipherInitializer] instance
     */
    fun createPostClInstance(
        fingerprintLoginKeyStore: FingerprintLoginKeyStore,
        cipherService: CipherService,
        tokenStorage: TokenStorage
    ): FingerprintCipherInitializer {
        return FingerprintCipherInitializer(
            fingerprintLoginKeyStore,
            cipherService,
            tokenStorage
        )
    }

    /**
     * Creates a pre-Cl instance of [FingerprintCipherInitializer], used when upgrading from
     * pre-Cl versions.
     *
     * @param fingerprintLoginKeyStore fingerprint keystore
     * @param cipherService cipher service
     * @param tokenStorage   secure token storage
     * @return [FingerprintCipherInitializer] instance
     */
    private fun createPreClInstance(
        fingerprintLoginKeyStore: FingerprintLoginKeyStore,
        cipherService: CipherService,
        tokenStorage: TokenStorage
    ): FingerprintCipherInitializer {
        return FingerprintPreClCipherInitializer(
            fingerprintLoginKeyStore,
            cipherService,
            tokenStorage
        )
    }

    /**
     * Check existence of pre-Mesh data that users of this implementation may or may not have.
     *
     * @param context
     * @return [true] if data from a pre-Mesh application version exists, [false] otherwise.
     */
    private fun hasPreMeshData(context: Context): Boolean {
        // Any error from the quick login check reaches createInstance, which then builds neither
        // variant.
        return CheckQuickLoginUseCase.Factory.getInstance(context).hasPreMeshQuickLoginData()
    }
}

package com.selredex.mobile.lib.auth.quicklogin.domain.encryption

import com.selredex.mobile.lib.auth.token.data.TokenStorage

/**
 * Mesh variant of [FingerprintCipherInitializer] that initializes its [javax.crypto.Cipher]
 * using a Mesh-specific cipher key name.
 */
class FingerprintMeshCipherInitializer(
    fingerprintLoginKeyStore: FingerprintLoginKeyStore,
    cipherService: CipherService,
    tokenStorage: TokenStorage
) : FingerprintCipherInitializer(
    fingerprintLoginKeyStore,
    cipherService,
    tokenStorage
) {
    /**
     * Overriding the key name is the only change from the base initializer; renaming this constant
     * would stop existing Mesh keys from being found.
     */
    override fun getCipherKeyName(): String = KEY_NAME

    /**
     * Kept private so only this subclass selects the Mesh key name.
     */
    companion object {
        /**
         * Name of the encrypted cipher key used in [FingerprintLoginKeyStore].
         */
        private const val KEY_NAME = "mesh_login_key"
    }
}

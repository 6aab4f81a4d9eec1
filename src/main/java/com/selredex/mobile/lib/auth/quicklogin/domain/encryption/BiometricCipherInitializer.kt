/*
 * Turns fingerprint keystore keys into ciphers for the token storage. Encryption creates the key
 * named by cipherKeyName. Decryption fetches that key and pairs it with the IV saved when the
 * token was encrypted.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.encryption

import com.selredex.mobile.lib.auth.cipher.domain.encryption.CipherInitializer
import java.security.InvalidKeyException
import javax.crypto.Cipher

/** The keystore of the fingerprint keys, under the name the biometric initializers use. */
typealias BiometricLoginKeyStore = FingerprintLoginKeyStore

/**
 * Builds the ciphers of a fingerprint quick login from the keystore key named [cipherKeyName],
 * decrypting with the IV [ivProvider] gives; an invalidated key runs [onDecryptInvalidKey] (as
 * [FingerprintCipherInitializer] clears its token).
 */
open class BiometricCipherInitializer(
    private val biometricLoginKeyStore: BiometricLoginKeyStore,
    private val cipherService: CipherService,
    private val ivProvider: () -> ByteArray,
    private val onDecryptInvalidKey: () -> Unit
) : CipherInitializer {

    open val cipherKeyName: String
        get() = "post_cl_login_key"

    /**
     * createKey runs on every encryption, so each setup encrypts with whatever key createKey
     * returns for that name at that moment.
     */
    override fun initEncrypt(): Cipher = cipherService.initEncrypt(biometricLoginKeyStore.createKey(cipherKeyName))

    /**
     * ivProvider is called only here, after getKey, so encryption never reads a stored IV.
     */
    override fun initDecrypt(): Cipher = try {
        cipherService.initDecrypt(biometricLoginKeyStore.getKey(cipherKeyName), ivProvider())
    } catch (e: InvalidKeyException) {
        // The hook runs before the exception is rethrown, so the caller still gets the
        // InvalidKeyException after the stale data is cleared. Any other failure skips the hook.
        onDecryptInvalidKey()
        throw e
    }
}

/*
 * One process-wide holder, reached through Factory.getInstance: the unlock flow writes it and the
 * token storage reads it. PinSessionCipherInitializer.storePin sets encryptedPin before the
 * initializer. Both fields are volatile, so another thread sees a value once it is written, but
 * the two fields are not updated as one step.
 */
package com.selredex.mobile.lib.auth.cipher.data.storage

import com.selredex.mobile.lib.auth.cipher.domain.encryption.CipherInitializer

/**
 * Holds, for this process only, the cipher initializer the user unlocked (PIN or fingerprint),
 * which the quick-login token storage encrypts and decrypts with, and the unlocked PIN (encrypted
 * under the device keystore) that a PIN initializer derives its key from.
 */
class CipherStorage private constructor() {

    @Volatile
    private var cipherInitializer: CipherInitializer? = null

    fun getCipherInitializer(): CipherInitializer? = cipherInitializer

    /**
     * Passing null removes the unlocked initializer.
     */
    fun setCipherInitializer(cipherInitializer: CipherInitializer?) {
        this.cipherInitializer = cipherInitializer
    }

    @Volatile
    var encryptedPin: String? = null

    companion object Factory {
        private val instance = CipherStorage()

        @JvmStatic
        fun getInstance(): CipherStorage = instance
    }
}

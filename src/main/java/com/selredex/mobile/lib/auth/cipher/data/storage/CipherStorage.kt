package com.selredex.mobile.lib.auth.cipher.data.storage

import com.selredex.mobile.lib.auth.cipher.domain.encryption.CipherInitializer

/**
 * Holds, for this process only, the cipher initializer the user unlocked (PIN or fingerprint),
 * which the quick-login token storage encrypts and decrypts with.
 */
class CipherStorage private constructor() {

    @Volatile
    private var cipherInitializer: CipherInitializer? = null

    fun getCipherInitializer(): CipherInitializer? = cipherInitializer

    fun storeCipherInitializer(cipherInitializer: CipherInitializer?) {
        this.cipherInitializer = cipherInitializer
    }

    companion object {
        private val instance = CipherStorage()

        @JvmStatic
        fun getInstance(): CipherStorage = instance
    }
}

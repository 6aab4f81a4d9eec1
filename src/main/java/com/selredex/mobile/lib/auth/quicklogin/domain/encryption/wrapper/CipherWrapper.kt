/*
 * Its members are open, so subclasses can replace both calls. doFinal processes the whole input in
 * one step, and iv returns whatever the wrapped cipher holds.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.encryption.wrapper

import javax.crypto.Cipher

/** A [Cipher] as the token encryption uses it: one whole encryption or decryption and its IV. */
open class CipherWrapper(private val cipher: Cipher) {

    open val iv: ByteArray?
        get() = cipher.iv

    open fun doFinal(input: ByteArray): ByteArray = cipher.doFinal(input)

    companion object {
        @JvmStatic
        fun getDefaultInstance(cipher: Cipher) = CipherWrapper(cipher)
    }
}

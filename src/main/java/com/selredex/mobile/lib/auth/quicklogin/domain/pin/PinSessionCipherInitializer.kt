/*
 * Links the process-wide CipherStorage to a PinCipherInitializer. Every cipher request decrypts
 * the stored PIN under PIN_KEY_ALIAS and hands the plain PIN to the PIN initializer. storePin
 * makes it usable: it encrypts the PIN into CipherStorage and then installs a Mesh instance as the
 * active initializer. Requests made before storePin runs throw.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.pin

import android.content.Context
import com.selredex.mobile.lib.auth.cipher.data.storage.CipherStorage
import com.selredex.mobile.lib.auth.cipher.domain.encryption.CipherInitializer
import com.selredex.mobile.lib.auth.token.domain.errors.CipherNotAuthenticatedException
import com.selredex.mobile.lib.auth.token.domain.errors.InvalidCipherException
import com.selredex.mobile.lib.util.encryption.EncryptionHelper
import javax.crypto.Cipher

/**
 * The quick-login [CipherInitializer] of a PIN user: it derives the key from the PIN unlocked in
 * this process ([CipherStorage.encryptedPin]) through a [PinCipherInitializer]: that of the PIN
 * data kept before Mesh ([createInstance], which the pre-Mesh migration encrypts with before it
 * moves that PIN data over) or the Mesh one ([createMeshInstance]).
 */
class PinSessionCipherInitializer(
    private val pinCipherInitializer: PinCipherInitializer,
    private val cipherStorage: CipherStorage,
) : CipherInitializer {

    override fun initEncrypt(): Cipher = pinCipherInitializer.initEncrypt(pin())

    override fun initDecrypt(): Cipher = pinCipherInitializer.initDecrypt(pin())

    /**
     * Decrypts on every call. If decrypt returns null or an empty string, the result is
     * CipherNotAuthenticatedException wrapping InvalidCipherException, so a missing PIN and an
     * unreadable PIN fail the same way.
     */
    private fun pin(): String =
        EncryptionHelper.decrypt(PIN_KEY_ALIAS, cipherStorage.encryptedPin)?.takeIf { it.isNotEmpty() }
            ?: throw CipherNotAuthenticatedException(InvalidCipherException())

    companion object {
        // storePin and pin() both read this constant, so encryption and decryption always use the
        // same alias.
        const val PIN_KEY_ALIAS = "key_alias_quick_login_encrypted_pin"

        @JvmStatic
        fun createInstance(context: Context): CipherInitializer =
            PinSessionCipherInitializer(PinCipherInitializerFactory.getPreMeshInstance(context), CipherStorage.getInstance())

        @JvmStatic
        fun createMeshInstance(context: Context): CipherInitializer =
            PinSessionCipherInitializer(PinCipherInitializerFactory.getMeshInstance(context), CipherStorage.getInstance())

        /** The user unlocked (or chose) [pin]: the token storage now works with it. */
        @JvmStatic
        fun storePin(context: Context, pin: String) {
            val cipherStorage = CipherStorage.getInstance()
            // The PIN is written before the initializer, and both fields are volatile. A thread
            // that sees the new initializer therefore also finds the PIN it needs. storePin always
            // installs the Mesh variant; the pre-Mesh one from createInstance is never installed
            // here.
            cipherStorage.encryptedPin = EncryptionHelper.encrypt(context, PIN_KEY_ALIAS, pin)
            cipherStorage.setCipherInitializer(createMeshInstance(context))
        }
    }
}

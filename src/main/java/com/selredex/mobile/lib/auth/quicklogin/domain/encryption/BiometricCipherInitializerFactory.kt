/*
 * Builds biometric initializers. The Mesh initializer comes from
 * FingerprintCipherInitializerFactory with its failures caught. The post-CL initializer is
 * assembled from the parts the caller passes in.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.encryption

import android.content.Context
import com.selredex.mobile.lib.auth.cipher.domain.encryption.CipherInitializer
import com.selredex.mobile.lib.logger.data.ErrorLogger

/**
 * The cipher initializer of a biometric (fingerprint) quick login, or null when the device
 * keystore cannot be had.
 */
object BiometricCipherInitializerFactory {
    @JvmStatic
    fun createMeshInstance(context: Context): CipherInitializer? = try {
        FingerprintCipherInitializerFactory.createMeshInstance(context)
    } catch (e: Exception) {
        // Any exception while building is logged at ERROR and swallowed. Callers therefore get
        // null, not an exception, when biometric login cannot be set up.
        ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
        null
    }

    /** The post-CL fingerprint key, with the post-CL token's IV; [onDecryptInvalidKey] clears that token. */
    @JvmStatic
    fun createPostClInstance(
        biometricLoginKeyStore: BiometricLoginKeyStore,
        cipherService: CipherService,
        ivProvider: () -> ByteArray,
        onDecryptInvalidKey: () -> Unit
    ): BiometricCipherInitializer =
        BiometricCipherInitializer(biometricLoginKeyStore, cipherService, ivProvider, onDecryptInvalidKey)
}

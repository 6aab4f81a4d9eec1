/*
 * Specialises BiometricCipherInitializer only by naming its key "ess_key", passing every
 * constructor argument straight to the base class.
 */
package com.selredex.mobile.lib.auth.quicklogin.domain.encryption

class BiometricPreClCipherInitializer(
	biometricLoginKeyStore: BiometricLoginKeyStore,
	cipherService: CipherService,
	ivProvider: () -> ByteArray,
	onDecryptInvalidKey: () -> Unit
) : BiometricCipherInitializer(biometricLoginKeyStore, cipherService, ivProvider, onDecryptInvalidKey) {
	override val cipherKeyName: String
		get() = "ess_key"
}

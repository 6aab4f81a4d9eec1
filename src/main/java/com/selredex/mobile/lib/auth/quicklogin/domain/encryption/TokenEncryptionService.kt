package com.selredex.mobile.lib.auth.quicklogin.domain.encryption

import com.selredex.mobile.lib.auth.quicklogin.domain.encryption.wrapper.CipherWrapper
import com.selredex.mobile.lib.auth.token.data.OAuthTokenRepository
import com.selredex.mobile.lib.auth.token.domain.errors.CipherNotAuthenticatedException
import com.selredex.mobile.lib.auth.token.domain.errors.MalformedTokenException
import com.selredex.mobile.lib.auth.token.domain.errors.TokenCorruptException
import com.selredex.mobile.lib.auth.token.domain.model.LoginToken

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.inject.Inject

/**
 * Errors fall into two groups: padding and block size errors mean the cipher could not decrypt or
 * encrypt and are raised as CipherNotAuthenticatedException, while a missing or unparseable token
 * is raised as TokenCorruptException.
 */
open class TokenEncryptionService @Inject constructor(private val oAuthTokenRepository: OAuthTokenRepository) {

	/**
	 * Encrypts the specified loginToken into the postClQlToken slot
	 */
	@Throws(CipherNotAuthenticatedException::class)
	fun storePostClToken(cipher: Cipher, token: LoginToken) {
		try {
			// The cipher's IV is stored next to the ciphertext so that the same token can be
			// decrypted later.
			val cipherWrapper = CipherWrapper.getDefaultInstance(cipher)
			val encryptedToken = cipherWrapper.doFinal(token.toString().toByteArray())
			oAuthTokenRepository.storePostClQLToken(encryptedToken, cipherWrapper.iv)
		} catch (someExc: BadPaddingException) {
			throw CipherNotAuthenticatedException(someExc)
		} catch (someExc: IllegalBlockSizeException) {
			throw CipherNotAuthenticatedException(someExc)
		}
	}

	/**
	 * Retrieves and decrypts the preclQLToken and returns it as a LoginToken. Will clear the
	 * preclQlToken if the decrypted contents are not a valid token.
	 *
	 * @param cipher The cipher to use to decrypt the login token
	 * @return The LoginToken, decrypted with the specified Cipher
	 *
	 * @throws TokenCorruptException Thrown when the preclQLToken has not been stored or is malformed
	 * @throws CipherNotAuthenticatedException
	 */
	@Throws(CipherNotAuthenticatedException::class, TokenCorruptException::class)
	fun getPreClToken(cipher: Cipher): LoginToken {
		// A token that was never stored becomes TokenCorruptException, so callers handle it the
		// same way as a malformed token.
		val encryptedToken = oAuthTokenRepository.preClQLToken ?: throw TokenCorruptException(IllegalArgumentException())
		try {
			val loginToken = CipherWrapper.getDefaultInstance(cipher).doFinal(encryptedToken)
			return LoginToken.fromString(String(loginToken))
		} catch (someExc: BadPaddingException) {
			throw CipherNotAuthenticatedException(someExc)
		} catch (someExc: IllegalBlockSizeException) {
			throw CipherNotAuthenticatedException(someExc)
		} catch (someExc: MalformedTokenException) {
			// The token is cleared only when it decrypts but fails to parse, and a cipher failure
			// keeps the stored token so it can be retried.
			oAuthTokenRepository.clearPreClQLToken()
			throw TokenCorruptException(someExc)
		}
	}

	/**
	 * Returns the decrypted postClQlToken as a LoginToken
	 *
	 * @throws TokenCorruptException Occurs when the postClQlToken doesn't exist or is malformed
	 */
	@Throws(CipherNotAuthenticatedException::class, TokenCorruptException::class)
	fun getPostClToken(cipher: Cipher): LoginToken {
		val encryptedToken = oAuthTokenRepository.postClQLToken ?: throw TokenCorruptException(IllegalArgumentException())
		try {
			val decryptedToken = CipherWrapper.getDefaultInstance(cipher).doFinal(encryptedToken)
			return LoginToken.fromString(String(decryptedToken))

		} catch (someExc: BadPaddingException) {
			throw CipherNotAuthenticatedException(someExc)
		} catch (someExc: IllegalBlockSizeException) {
			throw CipherNotAuthenticatedException(someExc)
		} catch (someExc: MalformedTokenException) {
			// Same rule as the pre token: only an unparseable token is cleared.
			oAuthTokenRepository.clearPostClQLToken()
			throw TokenCorruptException(someExc)
		}
	}
}

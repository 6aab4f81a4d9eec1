/*
 * Stores an OAuthToken encrypted with a cipher from the shared CipherStorage singleton, so a
 * cipher initializer must be available there before saving or reading. Saving serializes the token
 * to UTF-8 JSON, encrypts it and stores the ciphertext with the cipher's IV in TokenStorage.
 * Reading decrypts the stored bytes with a decrypt-mode cipher and parses them back. On the read
 * path, decryption and parse failures yield null and are reported through analytics and crash
 * logging rather than thrown.
 */
package com.selredex.mobile.lib.auth.oauth.data.db

import com.google.gson.Gson
import com.selredex.mobile.lib.auth.cipher.data.storage.CipherStorage
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.auth.token.data.TokenStorage
import com.selredex.mobile.lib.auth.token.domain.errors.CipherNotAuthenticatedException
import com.selredex.mobile.lib.auth.token.domain.errors.InvalidCipherException
import com.selredex.mobile.lib.auth.token.domain.errors.TokenCorruptException
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.data.atCrashReport
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.util.encryption.exception.CipherException

/**
 * Class responsible to save and find in cache the OAuthToken
 */
@LogCtrl(module = LogModule.LOGIN)
open class OAuthQuickLoginTokenStorage(private val tokenStorage: TokenStorage) : OAuthStorage {

	val logger: Logger = getLogger()

	/**
	 * Saves the oAuthToken in the cache
	 *
	 * @param oAuthToken OAuthToken that was used to authenticate.
	 *
	 */
	@Throws(CipherNotAuthenticatedException::class)
	override fun saveOAuthToken(oAuthToken: OAuthToken){
		logger.atAnalytics().log(AppBehaviorLogEvent.Login.updateLoginToken)
		// Without an initializer nothing can be encrypted, so saving fails with
		// CipherNotAuthenticatedException wrapping an InvalidCipherException.
		val cipherInitializer = CipherStorage.getInstance().getCipherInitializer()
			?: throw CipherNotAuthenticatedException(InvalidCipherException())
		try {
			val cipher = cipherInitializer.initEncrypt()
			val encryptedToken = cipher?.doFinal(Gson().toJson(oAuthToken).toByteArray(charset = Charsets.UTF_8))
			// The IV is stored next to the ciphertext; if initEncrypt returns null, the safe calls
			// pass null for both values.
			tokenStorage.storeToken(encryptedToken, cipher?.iv)
		} catch (e: CipherException) {
			throw CipherNotAuthenticatedException(e.exception)
		}
	}

	/**
	 * Gets the OAuthToken in the cache
	 *
	 * @return returns OAuthToken that was used to authenticate.
	 *
	 */
	@Throws(CipherNotAuthenticatedException::class, TokenCorruptException::class)
	override fun findOAuthToken(): OAuthToken? {
		var oAuthToken: OAuthToken? = null
		// There are three outcomes: with no initializer, control skips to the null check below;
		// with no stored token, the method logs and returns null at once; otherwise the token is
		// decrypted and parsed.
		CipherStorage.getInstance().getCipherInitializer()?.let {cipherInitializer ->
			tokenStorage.getStoredToken()?.let {storedToken ->
				try {
					// A null cipher or null decrypted bytes leave oAuthToken null without an
					// exception.
					val decrypted = cipherInitializer.initDecrypt()?.doFinal(storedToken)
					oAuthToken = decrypted?.let {
						Gson().fromJson(String(it, Charsets.UTF_8), OAuthToken::class.java)
					}
				} catch (e: Exception) {
					logger.atAnalytics().log(ErrorLogEvent.Authentication
							.quickLoginFetchAccessTokenError(e.toString(), e.message))
					logger.atAnalytics().log(ErrorLogEvent.Authentication
							.tokenAuthError(e.toString(), e.message))
					// Exceptions stop here, so after these three log calls control reaches the
					// null check below, and the "oAuthToken null" event is logged as well.
					logger.atCrashReport()
							.error("findOAuthToken : failed to get quick login token")
				}
			} ?: run {
				logger.atAnalytics().log(ErrorLogEvent.Authentication.quickLoginFetchAccessTokenError("oAuthToken null"))
				return null
			}
		}
		if (oAuthToken == null) {
			logger.atAnalytics().log(ErrorLogEvent.Authentication.quickLoginFetchAccessTokenError("oAuthToken null"))
		}
		return oAuthToken
	}

	/**
	 * Clears all cached values associated with the current token.
	 */
	override fun clearToken() {
		tokenStorage.clearToken()
	}

}

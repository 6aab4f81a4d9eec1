/*
 * Stores an OAuthToken by serializing it to JSON with Gson, encrypting it through EncryptionHelper
 * under a fixed key alias, and handing the resulting bytes to the injected TokenStorage. Reading
 * reverses these steps: the stored bytes are Base64-encoded back into a string, decrypted under
 * the same alias and parsed. Saving reports cipher failures as CipherNotAuthenticatedException,
 * while finding catches every exception, logs it and returns null.
 */
package com.selredex.mobile.lib.auth.oauth.data.db

import android.content.Context
import android.util.Base64

import com.google.gson.Gson
import com.selredex.mobile.lib.auth.oauth.domain.error.OAuthTokenNotFound
import com.selredex.mobile.lib.auth.oauth.domain.model.token.OAuthToken
import com.selredex.mobile.lib.auth.token.data.TokenStorage
import com.selredex.mobile.lib.auth.token.domain.errors.CipherNotAuthenticatedException
import com.selredex.mobile.lib.logger.data.atAnalytics
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.Logger
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.util.encryption.EncryptionHelper
import com.selredex.mobile.lib.util.encryption.exception.CipherException

/**
 * Class responsible to save and find in cache the OAuthToken
 */
@LogCtrl(module = LogModule.AUTH)
open class OAuthManualSecureTokenStorage(private val context: Context, private val tokenStorage: TokenStorage) : OAuthStorage {

	private val logger: Logger = getLogger()

	/**
	 * Both encrypt and decrypt use this alias, so changing it makes previously stored tokens
	 * unreadable.
	 */
	private val KEY_ALIAS_MANUAL_OAUTH_TOKEN = "key_alias_manual_oauth_token"

	/**
	 * Saves the oAuthToken in the cache
	 *
	 * @param oAuthToken OAuthToken that was used to authenticate.
	 *
	 */
	@Throws(CipherNotAuthenticatedException::class)
	override fun saveOAuthToken(oAuthToken: OAuthToken) {
		try {
			val encodedToken = EncryptionHelper.encrypt(
				context,
				KEY_ALIAS_MANUAL_OAUTH_TOKEN,
				Gson().toJson(oAuthToken)
			)
			// The encrypted string is Base64-decoded with NO_WRAP, matching the NO_WRAP encoding
			// in findOAuthToken; null goes in the second argument, which the quick-login storage
			// fills with the cipher IV.
			tokenStorage.storeToken(Base64.decode(encodedToken, Base64.NO_WRAP), null)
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
	override fun findOAuthToken(): OAuthToken? {
		var oAuthToken: OAuthToken?

		try {
			// A missing token is thrown as OAuthTokenNotFound so it takes the same logging path
			// and null result as decryption and parse errors.
			val storedToken = tokenStorage.getStoredToken()
				?: throw OAuthTokenNotFound()
			oAuthToken = Gson().fromJson(
				EncryptionHelper.decrypt(
					KEY_ALIAS_MANUAL_OAUTH_TOKEN,
					Base64.encodeToString(storedToken, Base64.NO_WRAP)
				), OAuthToken::class.java
			)
		} catch (e: Exception) {
			logger.atAnalytics().log(
				ErrorLogEvent.Authentication.tokenAuthError(
					e.toString(), e.message
				)
			)
			logException(e)
			oAuthToken = null
		}

		return oAuthToken
	}

	private fun logException(ex: Exception) {
		// CipherException carries its cause in exception, so the inner error is logged instead of
		// the wrapper.
		if (ex is CipherException) {
			ErrorLogger.Log(ex.exception , ErrorLogger.ErrorLevel.ERROR)
		} else {
			ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR)
		}
	}

	/**
	 * Clears all cached values associated with the current token.
	 */
	override fun clearToken() {
		tokenStorage.clearToken()
	}

}

/*
 * Exchanges a LoginToken for a new token and an account by sending the form-encoded token, device
 * id and push registration values to the token-migration route under the token's base URL. An
 * error or errorCode field in the JSON reply becomes an exception; otherwise the reply's account
 * and token form the QuickLoginModel. Every exception, including those raised here, is logged and
 * then rethrown.
 */
package com.selredex.mobile.lib.account.data

import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.auth.token.domain.model.LoginToken
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.lib.pushnotifications.data.storage.PushNotificationStorage
import java.net.URLEncoder
import org.json.JSONObject

private const val TOKEN_MIGRATION_ROUTE = "web.php/quick-login/token-migration"

class HttpAccountService(
    private val httpApi: HttpApi,
    private val pushNotificationStorage: PushNotificationStorage
) : AccountService {

    override fun migrate(token: LoginToken, deviceId: String): QuickLoginModel {

        try {
            // Values are URL-encoded as UTF-8, so a token a b is sent as token=a+b.
            var params = "token=" + URLEncoder.encode(token.token, "UTF-8")
            params += "&deviceId=" + URLEncoder.encode(deviceId, "UTF-8")
            params += "&notificationRegistration=" + URLEncoder.encode(
                pushNotificationStorage.token,
                "UTF-8"
            )

            // The route has no leading slash, so any separator must already end baseUrl.
            val uri = token.baseUrl + TOKEN_MIGRATION_ROUTE

            val response = httpApi.readJson(uri, params)
            if (response.has("error") || response.has("errorCode")) {
                // Stays empty when only errorCode is present, so the thrown exception then carries
                // an empty message.
                var message = ""
                if (response.has("error")) {
                    message = response.getString("error")
                }
                if (response.has("errorCode")) {
                    val errorCode: String = response.getString("errorCode")
                    // Error code 6002 and error code 6004 get their own exception types; any other
                    // code falls back to a plain Exception with the same message.
                    when (errorCode) {
                        "6002" -> throw LoginTokenNotRegisteredToUserException(message)
                        "6004" -> throw LoginTokenExpiredException(message)
                        else -> throw Exception(message)
                    }
                }
                throw Exception(message)
            }

            val account = Account()
            val accountJson = response.getJSONObject("account")
            account.copyFromJson(accountJson)
            // Set after copying, so ESS wins over any type copyFromJson may have set.
            account.accountType = AccountType.ESS
            val nToken = response.getString("token")

            return QuickLoginModel(nToken, account)
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            throw e
        }
    }

}

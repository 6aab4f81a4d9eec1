/*
 * Authenticates an account by posting an empty JSON body, with the token as basic auth, to the
 * account's login URL, and returns the reply's success flag. A reply with an error field is handed
 * to handleError, which maps the status code and errorCode to a specific exception and always
 * throws. All exceptions are logged and rethrown to the caller.
 */
package com.selredex.mobile.lib.account.data

import com.selredex.mobile.lib.account.domain.error.AccountDisabledException
import com.selredex.mobile.lib.account.domain.error.InvalidAccountException
import com.selredex.mobile.lib.account.domain.error.LostClientException
import com.selredex.mobile.lib.account.domain.error.MssFeatureDisabledException
import com.selredex.mobile.lib.account.domain.error.QuickLoginAuthException
import com.selredex.mobile.lib.account.domain.error.ServerErrorException
import com.selredex.mobile.lib.account.domain.error.UnauthorizedException
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.appinfo.domain.AppInfo
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.lib.network.domain.RequestMethod
import com.selredex.mobile.lib.network.domain.model.BasicAuth
import org.json.JSONObject

class HttpQuickLoginAuthenticateService(
    private val httpApi: HttpApi
) : QuickLoginAuthenticateService {

    override fun authenticate(token: String, account: Account): Boolean {
        try {
            val uri = AppInfo.httpProtocol + "://" + account.host + account.loginUrl
            val auth = BasicAuth(token = token)
            val response =
                httpApi.readJson(uri, JSONObject(), auth, RequestMethod.POST, null)
            if (response.has("error")) {
                // All three fields are read with org.json getters, so a reply that lacks
                // responseCode or errorCode throws a JSONException instead of a mapped error.
                val statusCode = response.getInt("responseCode")
                val message = response.getString("error")
                val errorCode = response.getString("errorCode")
                handleError(statusCode, message, errorCode, account)
            }

            // Reached only when no error field was present, since handleError never returns
            // normally.
            return response.getBoolean("success")
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            throw e
        }
    }

    private fun handleError(
        statusCode: Int,
        message: String,
        errorCode: String,
        account: Account
    ) {
        when (statusCode) {
            401 -> throw UnauthorizedException(message)
            // For 403 the errorCode picks the exception: the three listed codes also attach the
            // account and the code, and any other code gives QuickLoginAuthException.
            403 -> when (errorCode) {
                "5014" -> throw LostClientException(
                    message,
                    account = account,
                    errorCode = "5014"
                )
                "5015" -> throw AccountDisabledException(
                    message,
                    account = account,
                    errorCode = "5015"
                )
                "CRMF" -> throw MssFeatureDisabledException(
                    message,
                    account = account,
                    errorCode = "CRMF"
                )
                else -> throw QuickLoginAuthException(message)
            }
            500 -> throw ServerErrorException(message)
            // A 400 also attaches the account, unlike 401 and 500.
            400 -> throw InvalidAccountException(
                message,
                account = account
            )
            else -> throw QuickLoginAuthException(message)
        }
    }
}

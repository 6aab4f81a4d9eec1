/*
 * Checks a stored account by POSTing an empty JSON body to the account's login URL, with the token
 * as the Basic-auth password. A response containing an error key becomes a
 * QuickLoginAuthException; otherwise its success flag is returned. Every exception is logged and
 * then rethrown unchanged.
 */
package com.selredex.mobile.shared.account.service.http

import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.shared.account.service.QuickLoginAuthException
import com.selredex.mobile.shared.account.service.QuickLoginAuthenticateService
import com.selredex.mobile.shared.appinfo.AppInfo
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.lib.network.domain.model.BasicAuth
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.lib.network.domain.RequestMethod
import org.json.JSONObject

class HttpQuickLoginAuthenticateService(private val httpApi: HttpApi) : QuickLoginAuthenticateService {

    /**
     * `authenticate()` make sure the stored account is available
     * by making an api request to the server.
     *
     * @return true if the request is successful
     * @throws QuickLoginAuthException indicating failure and has [errorCode]
     */
    override fun authenticate(token: String, account: Account): Boolean {
        try {
            // The account supplies both host and path, so each stored account authenticates
            // against its own server.
            val url = "${AppInfo.getHttpProtocol()}://${account.host}${account.loginUrl}"
            httpApi.readJson(url, JSONObject(), BasicAuth(password = token), RequestMethod.POST).run {
                // An error key takes priority over success; responseCode and error must then be
                // present, or org.json throws JSONException instead.
                if (has("error")) {
                    val errorCode = getInt("responseCode")
                    val errorMessage = getString("error")
                    val accountType = account.accountType
                    throw QuickLoginAuthException(errorCode, errorMessage, accountType)
                }
                return getBoolean("success")
            }
        } catch (e: Exception){
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            throw e
        }
    }
}

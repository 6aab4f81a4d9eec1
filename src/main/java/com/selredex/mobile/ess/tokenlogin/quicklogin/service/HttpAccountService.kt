/*
 * Implements AccountService over HTTP with JSON responses. Each public method logs any exception
 * at ERROR level through ErrorLogger and rethrows it unchanged. A response carrying an "error" key
 * becomes an Exception with that text. migrate also reads "errorCode" to throw typed migration
 * exceptions. saveQuickLogin builds its URL from baseUrlStorage, migrate from the token's base
 * URL, and the linked-account calls from the account's own host.
 */
package com.selredex.mobile.ess.tokenlogin.quicklogin.service

import com.selredex.mobile.ess.pushnotification.Device
import com.selredex.mobile.ess.pushnotification.PushNotificationService
import com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration.LoginTokenExpiredException
import com.selredex.mobile.ess.tokenlogin.quicklogin.precl.migration.LoginTokenNotRegisteredToUserException
import com.selredex.mobile.ess.tokenlogin.token.LoginToken
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.account.domain.model.Account
import com.selredex.mobile.lib.models.AccountType
import com.selredex.mobile.shared.appinfo.AppInfo
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.lib.network.domain.model.BasicAuth
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.lib.network.domain.RequestMethod
import org.json.JSONObject
import java.net.URLEncoder

/**
 * ACCOUNTS_ROUTE and SAVE_ROUTE hold the same path. Save posts it under the stored base URL, while
 * list and delete put it under /v4/cl/ on the account's host.
 */
private const val ACCOUNTS_ROUTE = "web.php/quick-login/accounts"
private const val SAVE_ROUTE = "web.php/quick-login/accounts"
private const val TOKEN_MIGRATION_ROUTE = "web.php/quick-login/token-migration"

class HttpAccountService(
    private val httpApi: HttpApi,
    private val baseUrlStorage: BaseUrlStorage,
    private val pushNotificationService: PushNotificationService
): AccountService {

    override fun saveQuickLogin(accountType: AccountType, token: String): QuickLoginModel {
        return try {
            val request = JSONObject()
            request.put("device", getDeviceInfo())

            val url = baseUrlStorage.baseUrl.plus("$SAVE_ROUTE")
            val auth = BasicAuth(null, token)

            val response = httpApi.readJson(url, request, auth, RequestMethod.POST)
            // Success is judged only by the absence of "error". A missing "account",
            // "userDisplayName" or "token" then makes a JSONObject getter throw, which the catch
            // logs and rethrows.
            if(!response.has("error")){
                val account = Account()
                account.copyFromJson(response.getJSONObject("account"))
                // The type is set after copyFromJson, so the caller's accountType is what the
                // returned account carries.
                account.accountType = accountType
                account.userDisplayName = response.getString("userDisplayName")
                // The model carries the token from the response, not the token passed in.
                QuickLoginModel(token = response.getString("token"), account = account)
            } else
                throw Exception(response.getString("error"))
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            throw e
        }
    }

    override fun getLinkedAccounts(token: String, account: Account) : List<Account> {
        return try {
            // The protocol prefix is added here, as in removeAccount, so account.host carries no
            // scheme.
            val url = "${AppInfo.getHttpProtocol()}://${account.host}/v4/cl/$ACCOUNTS_ROUTE"
            val auth = BasicAuth(null, token)

            val response = httpApi.readJson(url, auth, RequestMethod.GET)
            if(!response.has("error")){
                // A response without "results" throws JSONException here.
                convertJsonToAccountsList(response.getJSONObject("results"))
            } else
                throw Exception(response.getString("error"))
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            throw e
        }
    }

    override fun removeAccount(token: String, account: Account) : Boolean {
        return try {
            // The account id is the last path segment, so deletion targets that one account on its
            // own host.
            val url = "${AppInfo.httpProtocol}://${account.host}/v4/cl/$ACCOUNTS_ROUTE/${account.id}"
            val auth = BasicAuth(null, token)
            // The value returned by httpApi.delete is the method's result unchanged.
            httpApi.delete(url, auth)
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            throw e
        }
    }

    override fun migrate(token: LoginToken, deviceId: String): QuickLoginModel {
        return try {
            // The body is form-encoded and each value is URL-encoded in UTF-8, so an "&" or "="
            // inside a value cannot split a field.
            var request = "token=${URLEncoder.encode(token.token, "UTF-8")}"
            request += "&deviceId=${URLEncoder.encode(deviceId, "UTF-8")}"
            request += "&notificationRegistration=${URLEncoder.encode(
                    pushNotificationService.getToken(), "UTF-8")}"

            // The server comes from the token's own baseUrl, not from baseUrlStorage.
            val url = token.baseUrl.plus("$TOKEN_MIGRATION_ROUTE")

            val response = httpApi.readJson(url, request)
            // Both keys must be absent for success.
            if(!response.has("error") && !response.has("errorCode")){
                val account = Account()
                account.copyFromJson(response.getJSONObject("account"))
                // Migrated accounts are always typed ESS, whatever the response contains.
                account.accountType = AccountType.ESS
                QuickLoginModel(token = response.getString("token"), account = account)
            } else {
                // This stays empty when the response has only an "errorCode".
                var errorMessage = ""
                if(response.has("error")) {
                    errorMessage = response.getString("error")
                }
                if(response.has("errorCode")) {
                    // "6004" throws LoginTokenExpiredException and "6002" throws
                    // LoginTokenNotRegisteredToUserException. Any other code, or no code, throws a
                    // plain Exception with the same message.
                    when (response.getString("errorCode")) {
                        "6004" -> throw LoginTokenExpiredException(
                            errorMessage
                        )
                        "6002" -> throw LoginTokenNotRegisteredToUserException(
                            errorMessage
                        )
                        else -> throw Exception(errorMessage)
                    }
                } else
                    throw Exception(errorMessage)
            }
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            throw e
        }
    }

    /**
     * Each top-level key of "results" holds one account object, and the keys themselves are
     * dropped. An empty object yields an empty list.
     */
    private fun convertJsonToAccountsList(json: JSONObject): List<Account> {
        val accounts = ArrayList<Account>()
        val keys = json.keys()

        while (keys.hasNext()) {
            val key = keys.next()
            val account = Account()
            account.copyFromJson(json.getJSONObject(key))
            accounts.add(account)
        }

        return accounts
    }

    private fun getDeviceInfo() : JSONObject{
        val deviceInfo = JSONObject()
        // Description, app version and OS version are URL-encoded before they go into the JSON,
        // the type is fixed to "android", and the push token is added unencoded.
        deviceInfo.put("description", URLEncoder.encode(Device.getName(), "UTF-8"))
        deviceInfo.put("type", "android")
        deviceInfo.put("appVersion", URLEncoder.encode(Device.getAppVersion(), "UTF-8"))
        deviceInfo.put("osVersion", URLEncoder.encode(Device.getOsVersion(), "UTF-8"))
        deviceInfo.put("notificationRegistration", pushNotificationService.getToken())
        return deviceInfo
    }
}

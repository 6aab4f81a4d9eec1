package com.selredex.mobile.login.data

import android.os.Build
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.models.AccountType
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * The login calls to the company's server, on the build's endpoint ([BuildEndpointStorage]):
 * the OAuth password grant (the user name is sent as JSON carrying the device and the PIN or the
 * client code), the session for ESS ("ee/") or the client site ("cl/"), and the SSO look-up.
 * An error reply `{error, error_description}` becomes [LoginErrorException].
 */
class LoginService(private val buildEndpointStorage: BuildEndpointStorage) {

    /** The server URL less its "ee/" or "cl/" part, e.g. "https://host/v4/". */
    val strippedBaseUrl: String
        get() = buildEndpointStorage.serverUrl.let { if (it.endsWith("/")) it else "$it/" }
            .replace(Regex("(ee|cl)/$"), "")

    fun getBaseUrl(accountType: AccountType): String =
        strippedBaseUrl + if (accountType == AccountType.MSS) "cl/" else "ee/"

    fun passwordGrant(accountType: AccountType, username: String, password: String, pinOrClientCode: String): JSONObject {
        val user = JSONObject().put("username", username).put("device", JSONObject().put("name", Build.MODEL ?: "android"))
        if (accountType == AccountType.MSS) user.put("clientCode", pinOrClientCode) else user.put("userPin", pinOrClientCode)
        val form = mapOf(
            "client_id" to buildEndpointStorage.clientId, "username" to user.toString(),
            "password" to password, "grant_type" to "password", "scope" to "mesh"
        ).entries.joinToString("&") { (k, v) -> "$k=" + URLEncoder.encode(v, "UTF-8") }
        return request("${strippedBaseUrl}oauth/token", form, "application/x-www-form-urlencoded", null)
    }

    fun createSession(accessToken: String, accountType: AccountType): JSONObject =
        request("${getBaseUrl(accountType)}oauth/session", "", "application/json", "Bearer $accessToken")

    /** The SSO page's URL for this user, or "" when the user logs in with a password. */
    fun findSsoUrl(accountType: AccountType, username: String, clientCode: String?): String {
        var url = "${strippedBaseUrl}sso/lookup?type=" + (if (accountType == AccountType.MSS) "cl" else "ee") +
            "&username=" + URLEncoder.encode(username, "UTF-8")
        if (clientCode != null) url += "&clientCode=" + URLEncoder.encode(clientCode, "UTF-8")
        return request(url, null, null, null).optString("ssoUrl", "")
    }

    private fun request(url: String, body: String?, contentType: String?, authorization: String?): JSONObject {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            authorization?.let { connection.setRequestProperty("Authorization", it) }
            if (body != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                contentType?.let { connection.setRequestProperty("Content-Type", it) }
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = connection.responseCode
            val text = (if (code < 400) connection.inputStream else connection.errorStream)
                ?.bufferedReader()?.use { it.readText() }.orEmpty()
            val json = try { JSONObject(text) } catch (e: Exception) { throw IOException("Bad response ($code)") }
            if (code >= 400) throw LoginErrorException(json.optString("error", code.toString()), json.optString("error_description"))
            return json
        } finally {
            connection.disconnect()
        }
    }

    /** The server refused the request: [error] is its code, [errorDescription] its message. */
    class LoginErrorException(val error: String, val errorDescription: String) : Exception(errorDescription)

    private companion object {
        const val TIMEOUT_MS = 15000
    }
}

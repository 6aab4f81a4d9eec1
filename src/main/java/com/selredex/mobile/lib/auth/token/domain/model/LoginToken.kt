/*
 * fromString reads back exactly the two keys that toString writes, so renaming a key would leave
 * tokens stored earlier unreadable. Invalid JSON or a missing key becomes MalformedTokenException,
 * so callers handle only one error type. For example, token "abc" and base URL "u" give the JSON
 * object {"token":"abc","baseUrl":"u"}.
 */
package com.selredex.mobile.lib.auth.token.domain.model

import com.selredex.mobile.lib.auth.token.domain.errors.MalformedTokenException
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

/**
 * A quick-login token of the versions before Mesh, with the base URL of the site it belongs to.
 * It is stored encrypted in its string form ([toString], read back by [fromString]).
 */
data class LoginToken(val token: String, val baseUrl: String) : Serializable {

    override fun toString(): String = JSONObject().put(TOKEN, token).put(BASE_URL, baseUrl).toString()

    companion object {
        private const val TOKEN = "token"
        private const val BASE_URL = "baseUrl"

        @JvmStatic
        @Throws(MalformedTokenException::class)
        fun fromString(value: String): LoginToken = try {
            val json = JSONObject(value)
            LoginToken(json.getString(TOKEN), json.getString(BASE_URL))
        } catch (e: JSONException) {
            throw MalformedTokenException()
        }
    }
}

/*
 * Asks the build's server whether a user signs in through SSO. The look-up URL is built from the
 * stored server URL, the site and an encoded query. Any non-empty answer is saved to
 * SharedPreferences. SsoLoginUseCase calls the two public look-ups, and LoginViewModel calls them
 * off the main thread.
 */
package com.selredex.mobile.login.data

import android.content.SharedPreferences
import com.selredex.mobile.lib.extensions.stripEeCl
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.network.domain.HttpApi
import java.net.URLEncoder

/**
 * The SSO look-up on the build's server: an employee by user name ("ee/"), a client user by
 * client code and user name ("cl/"). The reply's "ssoUrl" is the SSO page, empty when the user
 * signs in with a password. The last SSO user name is kept in [prefs].
 */
class SsoService(
    private val prefs: SharedPreferences,
    private val httpApi: HttpApi,
    private val buildEndpointStorage: BuildEndpointStorage,
) {
    /**
     * Read on every call, so a server URL changed in BuildEndpointStorage is used by the next
     * look-up.
     */
    private val strippedBaseUrl: String
        get() = buildEndpointStorage.serverUrl.stripEeCl()

    fun findEssSsoUrl(user: String?): String = find("ee", "username=" + encode(user))

    fun findClientSsoUrl(clientCode: String?, user: String?): String =
        find("cl", "clientCode=" + encode(clientCode) + "&username=" + encode(user))

    private fun find(site: String, query: String): String {
        // Example: find("ee", "username=BOB") reads <stripped
        // base>ee/web.php/sso/lookup?username=BOB. optString returns the empty default when the
        // reply has no ssoUrl.
        val ssoUrl = httpApi.readJson("$strippedBaseUrl$site/web.php/sso/lookup?$query").optString("ssoUrl", "")
        // What is stored under sso_url is the URL itself. An empty answer leaves the last stored
        // URL in place.
        if (ssoUrl.isNotEmpty()) prefs.edit().putString(KEY_SSO_URL, ssoUrl).apply()
        return ssoUrl
    }

    /**
     * A null value encodes as empty, so the query still carries, for example, "username=" with
     * nothing after it.
     */
    private fun encode(value: String?) = URLEncoder.encode(value.orEmpty(), "UTF-8")

    private companion object {
        const val KEY_SSO_URL = "sso_url"
    }
}

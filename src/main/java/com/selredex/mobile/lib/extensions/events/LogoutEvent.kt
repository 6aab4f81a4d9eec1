/*
 * Shared base for logout events, holding the logout address and its cookies, plus the path
 * constants and a helper that trims a URL.
 */
package com.selredex.mobile.lib.extensions.events

import java.net.URL

sealed class LogoutEvent(val baseUrl: String, val cookies: String) : BaseEvent() {

    companion object {
        val ESS_LOGOUT_URL = "/v4/ee/ee-logout.php"
        val CL_LOGOUT_URL = "v4/cl/cl-logout.php"

        fun getBaseUrl(urlString: String): String {
            // Throws MalformedURLException on an unparsable string. Port, path and query are
            // dropped, so a URL with a port yields only scheme and host.
            val url = URL(urlString)
            return "${url.protocol}://${url.host}"
        }
    }
}

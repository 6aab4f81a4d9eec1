/*
 * Builds a logout event for the ESS logout page. The builder trims the URL to scheme and host,
 * appends the logout path, and takes that address's cookies before build.
 */
package com.selredex.mobile.lib.extensions.events

import com.selredex.mobile.lib.extensions.SafeCookieManager

/**
 * With a private constructor, only the Builder can create this event.
 */
class ESSLogoutEvent private constructor(baseUrl: String, cookies: String) : LogoutEvent(baseUrl, cookies) {
    class Builder(baseUrl: String) {
        /**
         * No slash is added because ESS_LOGOUT_URL already starts with one.
         */
        private val baseUrl = "${getBaseUrl(baseUrl)}$ESS_LOGOUT_URL"
        lateinit var cookie: String

        fun setCookie(cookieManager: SafeCookieManager) = apply { cookie = cookieManager.getCookie(baseUrl) }

        fun build() = ESSLogoutEvent(baseUrl, cookie)
    }
}

/*
 * Builds a logout event for the CL logout page. The builder keeps only the scheme and host of the
 * given URL, appends the logout path, and reads that address's cookies.
 */
package com.selredex.mobile.lib.extensions.events

import com.selredex.mobile.lib.extensions.SafeCookieManager

class CLLogoutEvent(baseUrl: String, cookies: String) : LogoutEvent(baseUrl, cookies) {
    class Builder(baseUrl: String) {
        /**
         * getBaseUrl ends without a slash and CL_LOGOUT_URL starts without one, so the slash is
         * added here.
         */
        private val baseUrl = "${getBaseUrl(baseUrl)}/$CL_LOGOUT_URL"
        lateinit var cookie: String

        fun setCookie(cookieManager: SafeCookieManager) = apply { cookie = cookieManager.getCookie(baseUrl) }

        /**
         * setCookie must run first, or reading the unset lateinit cookie throws.
         */
        fun build() = CLLogoutEvent(baseUrl, cookie)
    }
}

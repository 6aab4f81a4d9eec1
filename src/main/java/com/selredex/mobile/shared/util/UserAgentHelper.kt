/*
 * Appends a Mobile-Wrapper token to a user agent, e.g. "UA" and "2.1" give "UA
 * Mobile-Wrapper/2.1".
 */
package com.selredex.mobile.shared.util

object UserAgentHelper {

    @JvmStatic
    fun getUserAgent(userAgent: String, userAgentSupplement: String): String {
        return String.format("%s %s/%s",
                userAgent,
                USER_AGENT_MOBILE_WRAPPER,
                userAgentSupplement)
    }
}

/*
 * The eeUrl property reads and writes the shared DeepLinkUrlHolder.url, and setting it to null
 * clears the link. The private constructor and the single companion instance make getInstance the
 * only way to reach it, both for injection and for direct callers.
 */
package com.selredex.mobile.lib.deeplink.data

/**
 * Keeps the authentication deep link the app was opened with (see SplashActivity) until the login
 * or web flow opens it. The value lives in memory only, in [DeepLinkUrlHolder], so every instance
 * sees the same link and it is gone when the process ends.
 */
class DeepLinkUrlStorage private constructor() {

    /** The stored employee (EE) portal link, or null when there is none. */
    var eeUrl: String?
        get() = DeepLinkUrlHolder.url
        set(value) {
            DeepLinkUrlHolder.url = value
        }

    companion object {
        private val instance = DeepLinkUrlStorage()

        @JvmStatic
        fun getInstance(): DeepLinkUrlStorage = instance
    }
}

package com.selredex.mobile.settings.data

/**
 * Lets the browser check be replaced, so the use case can run without a real Activity.
 */
interface DefaultBrowserChecker {

    /**
     * Checks to see if there is a default browser set
     *
     * @return true if there is a default browser set or false if there is not a default browser
     */
    fun isDefaultBrowserEnabled(): Boolean
}

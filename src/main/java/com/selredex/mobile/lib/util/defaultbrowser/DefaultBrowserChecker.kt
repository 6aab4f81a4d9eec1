package com.selredex.mobile.lib.util.defaultbrowser

/**
 * Abstraction over the platform check so it can be replaced.
 */
interface DefaultBrowserChecker {

    /*
     * Returns true if some application on the device can handle `http://` links.
     */
    fun isDefaultBrowserEnabled(): Boolean
}

package com.selredex.mobile.lib.deeplink.data

/**
 * DeepLinkUrlHolder is an internal singleton that holds a reference to the deep link URL string.
 * This class is used to facilitate access to the deep link URL throughout various components of the library.
 */
internal object DeepLinkUrlHolder {
    /**
     * Null until set; holds one URL at a time, so each write replaces the last.
     */
    internal var url: String? = null
}

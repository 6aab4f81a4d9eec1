/*
 * Returns a new in-memory SSO flag holder; all instances share one value.
 */
package com.selredex.mobile.shared.session.helper

object SsoUserStorageFactory {
    @JvmStatic
    fun createInstance(): SsoUserStorage = InMemorySsoUserStorage()
}

/*
 * The by lazy delegate builds the InMemorySessionStorage on first use in Kotlin's default
 * synchronized mode, so concurrent first callers still share one instance. LibAuthModule's
 * provider, though unscoped, therefore always hands out the same storage.
 */
package com.selredex.mobile.lib.auth.session.data.storage

import com.selredex.mobile.lib.auth.session.domain.storage.InMemorySessionStorage
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage

/**
 * The session lives in memory for the life of the process, so every caller gets the same instance.
 */
object SessionStorageFactory {
    private val sessionStorage: SessionStorage by lazy { InMemorySessionStorage() }

    @JvmStatic
    fun createInstance(): SessionStorage = sessionStorage
}

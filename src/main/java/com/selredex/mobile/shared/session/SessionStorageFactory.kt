/*
 * Supplies the SessionStorage callers use, backed by process-wide in-memory session state.
 */
package com.selredex.mobile.shared.session

import com.selredex.mobile.shared.session.memory.InMemorySessionStorage

object SessionStorageFactory {
    @JvmStatic
    fun createInstance(): SessionStorage {
        return InMemorySessionStorage()
    }
}

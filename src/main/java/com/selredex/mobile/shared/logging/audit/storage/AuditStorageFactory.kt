package com.selredex.mobile.shared.logging.audit.storage

import com.selredex.mobile.lib.appinfo.resourceprovider.applicationContext
import com.selredex.mobile.lib.audit.data.storage.memory.InMemoryAuditStorage
import com.selredex.mobile.lib.audit.data.storage.realm.RealmAuditStorageFactory
import com.selredex.mobile.lib.audit.domain.storage.AuditStorage

object AuditStorageFactory {
    /**
     * Create an instance of AuditStorage. Try to connect to an storage implementation, with fallback logic.
     *
     * @return AuditStorage
     * */
    @JvmStatic
    fun createInstance(): AuditStorage {
        // Any exception from the Realm setup falls back to memory, so audits are then lost when
        // the process ends.
        return try {
            RealmAuditStorageFactory(applicationContext()).getInstance()
        } catch (e: Exception) {
            InMemoryAuditStorage()
        }
    }
}

package com.selredex.mobile.lib.audit.data.storage

import android.content.Context

import com.selredex.mobile.lib.audit.data.storage.memory.InMemoryAuditStorage
import com.selredex.mobile.lib.audit.data.storage.realm.RealmAuditStorageFactory
import com.selredex.mobile.lib.audit.domain.storage.AuditStorage
import com.selredex.mobile.lib.logger.domain.getLogger

/**
 * AuditStorageFactory: Creates the AuditStorage, falling back to in-memory storage when the
 * Realm storage cannot be created
 */
internal object AuditStorageFactory {
	@JvmStatic
	fun createInstance(context: Context): AuditStorage {
		// Any exception from building the Realm storage falls back to in-memory storage, so
		// callers always get a working AuditStorage.
		return try {
			RealmAuditStorageFactory(context).getInstance()
		} catch (e: Exception) {
			getLogger(this).error("Could not create RealmAuditStorage implementation.", e)
			// Audit records kept here last only as long as this instance.
			InMemoryAuditStorage()
		}
	}
}

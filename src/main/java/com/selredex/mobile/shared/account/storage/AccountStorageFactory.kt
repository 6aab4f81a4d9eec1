package com.selredex.mobile.shared.account.storage

import com.selredex.mobile.shared.account.storage.realm.RealmAccountStorage
import kotlin.jvm.JvmStatic

/**
 * The [AccountStorageFactory] object instantiates with the creational control of [AccountStorage] objects
 * which are used to perform save and retrieval operations from the local database.
 */
object AccountStorageFactory {

    /**
     * Static for Java callers; the returned storage is always the Realm-backed implementation.
     */
    @JvmStatic
    fun createInstance(): AccountStorage {
        return RealmAccountStorage.createInstance()
    }

}

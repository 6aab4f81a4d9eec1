package com.selredex.mobile.lib.account.data.storage

import android.content.Context
import com.selredex.mobile.lib.account.data.storage.realm.RealmAccountStorage

object AccountStorageFactory {

    /**
     * Exposed as a static method so Java callers can call it without going through the object
     * instance.
     */
    @JvmStatic
    fun createInstance(context: Context): AccountStorage =
        RealmAccountStorage.createInstance(context)
}

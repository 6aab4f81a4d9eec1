package com.selredex.mobile.lib.account.data.storage

import android.content.Context
import com.selredex.mobile.lib.account.data.storage.realm.RealmAccountStorage
import com.selredex.mobile.lib.appinfo.resourceprovider.applicationContext

object AccountStorageFactory {

    /**
     * Exposed as a static method so Java callers can call it without going through the object
     * instance.
     */
    @JvmStatic
    fun createInstance(context: Context): AccountStorage =
        RealmAccountStorage.createInstance(context)

    /** The same storage, opened through the application context the application set at start. */
    @JvmStatic
    fun createInstance(): AccountStorage = createInstance(applicationContext())
}

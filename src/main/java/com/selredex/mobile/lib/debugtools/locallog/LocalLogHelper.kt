/*
 * Each call first logs to logcat, then opens a Realm from a new LocalLogModule configuration,
 * inserts one LocalLog in a synchronous transaction and closes the Realm through use, so no Realm
 * stays open between calls.
 */
package com.selredex.mobile.lib.debugtools.locallog

import android.util.Log
import com.selredex.mobile.lib.debugtools.di.LocalLogModule
import com.selredex.mobile.lib.debugtools.locallog.model.LocalLog
import com.selredex.mobile.lib.debugtools.locallog.model.toRealmLocalLog
import io.realm.Realm

/** Writes a line to the on-device debug log (its own Realm) and to logcat. */
object LocalLogHelper {
    private const val TAG = "LocalLog"

    @JvmStatic
    fun saveLocalLog(content: String) {
        Log.i(TAG, content)
        Realm.getInstance(LocalLogModule.createInstance()).use { realm ->
            realm.executeTransaction { it.insert(LocalLog(content = content).toRealmLocalLog()) }
        }
    }
}

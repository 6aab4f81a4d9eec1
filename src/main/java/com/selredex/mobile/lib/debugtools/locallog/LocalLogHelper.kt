package com.selredex.mobile.lib.debugtools.locallog

import android.util.Log

/** The debug tools' local log: notes the app keeps about itself for support (in the system log). */
object LocalLogHelper {
    private const val TAG = "LocalLog"

    @JvmStatic
    fun saveLocalLog(content: String) {
        Log.i(TAG, content)
    }
}

/*
 * Adapts the log wrapper interface to Android's logcat, passing tag, message and throwable
 * straight through so the stack trace is printed too.
 */
package com.selredex.mobile.shared.logging;

import android.util.Log;

import com.selredex.mobile.shared.logging.interfaces.LogWrapper;

public class LogcatWrapper implements LogWrapper {

    @Override
    public void w(String TAG, String message, Throwable tr) {
        Log.w(TAG, message, tr);
    }

    @Override
    public void e(String TAG, String message, Throwable tr) {
        Log.e(TAG, message, tr);
    }
}

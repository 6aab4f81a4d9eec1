/*
 * Routes caught exceptions to two process-wide static sinks: a local log wrapper that defaults to
 * logcat, and an optional remote logger. DEBUG goes only to the wrapper, as a warning; ERROR goes
 * to the wrapper as an error and also to the remote logger.
 */
package com.selredex.mobile.shared.logging;

import androidx.annotation.Nullable;

import com.selredex.mobile.shared.logging.interfaces.LogWrapper;
import com.selredex.mobile.shared.logging.interfaces.RemoteLogger;

public class ErrorLogger {

    private static final String TAG = ErrorLogger.class.getSimpleName();
    private static LogWrapper logWrapper = new LogcatWrapper();
    private static RemoteLogger remoteLogger = null;

    //region public methods
    public static void init(@Nullable RemoteLogger logger) {
        // Replaces only the remote logger and leaves the wrapper unchanged; passing null turns
        // remote reporting off.
        remoteLogger = logger;
    }

    public static void init(@Nullable RemoteLogger logger, @Nullable LogWrapper wrapper) {
        remoteLogger = logger;
        logWrapper = wrapper;
    }

    public static void init(@Nullable LogWrapper wrapper) {
        // A null wrapper silences local output, since Log checks for null before each use.
        logWrapper = wrapper;

    }

    public static void Log(Exception ex, ErrorLevel level) {
        switch (level) {
            case DEBUG:
                if (logWrapper != null) {
                    logWrapper.w(TAG, "Debug: ", ex);
                }
                break;
            case ERROR:
                if (logWrapper != null) {
                    logWrapper.e(TAG, "Error: ", ex);
                }
                if (remoteLogger != null) {
                    remoteLogger.logException(ex);
                }
                break;
        }
    }
    //endregion


    //region public enums
    public enum ErrorLevel {DEBUG, ERROR}
    //endregion
}

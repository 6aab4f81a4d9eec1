package com.selredex.mobile.lib.logger.data;

import com.selredex.mobile.lib.logger.domain.LogWrapper;
import com.selredex.mobile.lib.logger.domain.RemoteLogger;

/**
 * Crashes/Exceptions/Debug logging Utillity
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    /**
     * Local logging goes to Logcat until an init overload replaces it. The remote logger stays
     * null until init, so before then ERROR is logged only locally.
     */
    private static LogWrapper logWrapper = new LogcatWrapper();
    private static RemoteLogger remoteLogger = null;

    /**
     * Initialize the Util with the preferred remote crash handler
     *
     * @param theRemoteLogger the remote logger for crashes
     */
    public static void init(RemoteLogger theRemoteLogger) {
        // Passing null turns off remote reporting. The local logger is left as it is.
        remoteLogger = theRemoteLogger;
    }

    /**
     * Initialize the Util with the preferred remote crash handler and local logger
     *
     * @param theRemoteLogger the remote logger for crashes
     * @param theLogWrapper   the local logger
     */
    public static void init(RemoteLogger theRemoteLogger, LogWrapper theLogWrapper) {
        remoteLogger = theRemoteLogger;
        logWrapper = theLogWrapper;
    }

    /**
     * update logWrapper setting
     * @param theLogWrapper the local logger
     */
    public static void init(LogWrapper theLogWrapper) {
        logWrapper = theLogWrapper;
    }

    /**
     * log the problem
     * @param t the Throwable to log
     * @param level the error level
     */
    public static void Log(Throwable t, ErrorLevel level) {

        // DEBUG goes only to the local logger, at warning level. ERROR goes to both sinks. Each
        // sink is skipped while it is null. A null level throws NullPointerException from the
        // switch.
        switch (level) {
            case DEBUG:
                if (logWrapper != null) {
                    logWrapper.w(TAG, "Debug: ", t);
                }
                break;
            case ERROR:
                if (logWrapper != null) {
                    logWrapper.e(TAG, "Error: ", t);
                }
                if (remoteLogger != null) {
                    remoteLogger.logException(t);
                }
                break;
            default:
                break;
        }
    }

    public enum ErrorLevel {
        DEBUG,
        ERROR,
    }
}

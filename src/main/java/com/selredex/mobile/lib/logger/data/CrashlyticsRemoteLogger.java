package com.selredex.mobile.lib.logger.data;

import com.selredex.mobile.lib.logger.domain.RemoteLogger;

/**
 * A {@link RemoteLogger} implementation that hands exceptions to the crash logger.
 */
public class CrashlyticsRemoteLogger implements RemoteLogger {

    /**
     * Logs an exception to the crash logger.
     *
     * @param tr the {@link Throwable} to log, or <tt>null</tt>
     */
    @Override
    public void logException(Throwable tr) {
        // A null throwable is dropped here, so callers may pass null and nothing reaches the crash
        // logger.
        if (tr != null) {
            CrashLogger.getHandler().log(tr);
        }
    }
}

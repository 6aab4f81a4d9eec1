/*
 * Reports a possibly null throwable through a remote logger.
 */
package com.selredex.mobile.shared.logging.interfaces;

import androidx.annotation.Nullable;

public interface RemoteLogger {
    void logException(@Nullable Throwable throwable);
}

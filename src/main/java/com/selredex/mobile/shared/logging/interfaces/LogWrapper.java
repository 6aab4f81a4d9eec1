/*
 * Error and warning logging calls, each with tag, message and throwable.
 */
package com.selredex.mobile.shared.logging.interfaces;

public interface LogWrapper {
    void e(String tag, String message, Throwable throwable);
    void w(String tag, String message, Throwable throwable);
}

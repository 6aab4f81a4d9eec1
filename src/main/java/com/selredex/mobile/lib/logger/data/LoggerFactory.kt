/*
 * Makes logcat loggers: each getLogger call returns a new LogcatLogger, which checks the shared
 * minimumLevel on every line and prints through android.util.Log.
 */
package com.selredex.mobile.lib.logger.data

import android.util.Log

import com.selredex.mobile.lib.logger.domain.LogLevel
import com.selredex.mobile.lib.logger.domain.Logger

/**
 * Creates the plain loggers, which write to logcat. Loggers for analytics, audit and crash reports
 * wrap one of these (see atAnalytics, atAudit and atCrashReport).
 */
object LoggerFactory {

    /**
     * Lines below this level are dropped by every logger made here.
     */
    @JvmStatic
    var minimumLevel: LogLevel = LogLevel.TRACE

    @JvmStatic
    fun getLogger(tag: String): Logger = LogcatLogger(tag)

    @JvmStatic
    fun getLogger(clazz: Class<*>): Logger = getLogger(clazz.simpleName.ifEmpty { clazz.name })

    private class LogcatLogger(override val tag: String) : Logger {

        // Levels compare by enum order, and minimumLevel is read on every call, so changing it
        // affects loggers already made. With WARN, INFO and lower are dropped.
        override fun isLoggable(level: LogLevel): Boolean = level >= minimumLevel

        override fun logInternal(level: LogLevel, tag: String, message: String, throwable: Throwable?) {
            // The stack trace follows the message after a newline, in a single println.
            val text = if (throwable != null) message + '\n' + Log.getStackTraceString(throwable) else message
            Log.println(level.priority, tag, text)
        }
    }
}

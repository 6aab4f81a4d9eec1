/*
 * Each CrashLogger pairs a logcat logger for its tag with the crash handler that is current when
 * the logger is created. A line goes to each sink whose own isLoggable accepts its level, so a
 * level that one sink drops can still reach the other, and isLoggable is true when either sink
 * accepts. Exceptions passed to log are written to logcat as errors and then forwarded, while
 * setUserId only forwards.
 */
package com.selredex.mobile.lib.logger.data

import com.selredex.mobile.lib.logger.domain.LogLevel
import com.selredex.mobile.lib.logger.domain.Logger

/**
 * Logger whose lines (and exceptions given to [log]) go to the installed [CrashHandler] as well as
 * to logcat. Obtained with Logger.atCrashReport().
 */
class CrashLogger(override val tag: String) : Logger, CrashHandler {

    private val localLogger: Logger = LoggerFactory.getLogger(tag)

    /**
     * Resolved once per instance, so handlers set by init afterwards don't reach this logger.
     */
    private val crashHandler: CrashHandler = handler

    override fun isLoggable(level: LogLevel): Boolean =
        crashHandler.isLoggable(level) || localLogger.isLoggable(level)

    override fun logInternal(level: LogLevel, tag: String, message: String, throwable: Throwable?) {
        if (localLogger.isLoggable(level)) {
            localLogger.logInternal(level, tag, message, throwable)
        }
        // Asked for every line, so the handler's own level filter decides what reaches crash
        // reports.
        if (crashHandler.isLoggable(level)) {
            crashHandler.logInternal(level, tag, message, throwable)
        }
    }

    override fun log(throwable: Throwable) {
        localLogger.error("Reported exception", throwable)
        crashHandler.log(throwable)
    }

    override fun setUserId(userId: String) = crashHandler.setUserId(userId)

    companion object {
        /**
         * Fallback used until init is called, so crash reports before setup only reach logcat.
         */
        private val noOp = object : CrashHandler {}

        private var installedHandler: CrashHandler? = null

        /**
         * Replaces any earlier handler; only loggers created afterwards pick it up.
         */
        @JvmStatic
        fun init(handler: CrashHandler) {
            installedHandler = handler
        }

        @JvmStatic
        val handler: CrashHandler
            get() = installedHandler ?: noOp
    }
}

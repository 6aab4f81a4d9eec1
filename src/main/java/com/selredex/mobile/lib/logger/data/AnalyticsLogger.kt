/*
 * Logger that sends analytics calls to one process-wide AnalyticsHandler and plain log calls to an
 * ordinary logger with the same tag. The handler is read from the companion once, at construction.
 * Until init is called, that handler is a do-nothing fallback, so creating a logger early is
 * harmless but it stays silent. Level methods such as trace and error never reach the handler;
 * only isLoggable, logInternal and the analytics members do.
 */
package com.selredex.mobile.lib.logger.data

import android.app.Activity

import com.selredex.mobile.lib.logger.domain.LogEvent
import com.selredex.mobile.lib.logger.domain.LogLevel
import com.selredex.mobile.lib.logger.domain.Logger

class AnalyticsLogger(override val tag: String) : Logger, AnalyticsHandler {
    private val logger: Logger = LoggerFactory.getLogger(tag)
    /**
     * Taken once, so a handler installed by init later is not seen by existing instances; e.g. a
     * logger created before init keeps the no-op for its lifetime.
     */
    private val handlerDelegate = getHandler()

    /**
     * Answers for the handler, not for the plain logger that serves the trace to error calls
     * below.
     */
    override fun isLoggable(level: LogLevel): Boolean = handlerDelegate.isLoggable(level)

    override fun getPseudoUserId(): String = handlerDelegate.getPseudoUserId()

    override fun log(event: LogEvent) = handlerDelegate.log(event)

    override fun setUserId(userId: String) = handlerDelegate.setUserId(userId)

    override fun setCurrentScreen(
        activity: Activity,
        screenName: String?,
        screenClassOverride: String?
    ) = handlerDelegate.setCurrentScreen(activity, screenName, screenClassOverride)

    override fun logInternal(level: LogLevel, tag: String, message: String, throwable: Throwable?) =
        handlerDelegate.logInternal(level, tag, message, throwable)

    /**
     * All level methods forward unchanged to the plain logger; vararg arguments are re-spread with
     * * so they are not passed as a single array element.
     */
    override fun trace(msg: String, t: Throwable) = logger.trace(msg, t)

    override fun trace(msg: String) = logger.trace(msg)

    override fun trace(format: String, arg: Any?) = logger.trace(format, arg)

    override fun trace(format: String, arg1: Any?, arg2: Any?) = logger.trace(format, arg1, arg2)

    override fun trace(format: String, vararg arguments: Any?) = logger.trace(format, *arguments)

    override fun debug(msg: String, t: Throwable) = logger.debug(msg, t)

    override fun debug(msg: String) = logger.debug(msg)

    override fun debug(format: String, arg: Any?) = logger.debug(format, arg)

    override fun debug(format: String, arg1: Any?, arg2: Any?) = logger.debug(format, arg1, arg2)

    override fun debug(format: String, vararg arguments: Any?) = logger.debug(format, *arguments)

    override fun info(msg: String, t: Throwable) = logger.info(msg, t)

    override fun info(msg: String) = logger.info(msg)

    override fun info(format: String, arg: Any?) = logger.info(format, arg)

    override fun info(format: String, arg1: Any?, arg2: Any?) = logger.info(format, arg1, arg2)

    override fun info(format: String, vararg arguments: Any?) = logger.info(format, *arguments)

    override fun warn(msg: String, t: Throwable) = logger.warn(msg, t)

    override fun warn(msg: String) = logger.warn(msg)

    override fun warn(format: String, arg: Any?) = logger.warn(format, arg)

    override fun warn(format: String, arg1: Any?, arg2: Any?) = logger.warn(format, arg1, arg2)

    override fun warn(format: String, vararg arguments: Any?) = logger.warn(format, *arguments)

    override fun error(msg: String, t: Throwable) = logger.error(msg, t)

    override fun error(msg: String) = logger.error(msg)

    override fun error(format: String, arg: Any?) = logger.error(format, arg)

    override fun error(format: String, arg1: Any?, arg2: Any?) = logger.error(format, arg1, arg2)

    override fun error(format: String, vararg arguments: Any?) = logger.error(format, *arguments)

    companion object {

        // Has no bodies of its own, so every call falls through to the interface defaults.
        private val noOp: AnalyticsHandler = object : AnalyticsHandler {}

        // Shared by all instances; null means no handler has been installed yet.
        private var handler: AnalyticsHandler? = null

        // Replaces the handler for loggers created after this call; a later init overrides an
        // earlier one.
        fun init(handler: AnalyticsHandler) {
            this.handler = handler
        }

        @JvmStatic
        fun getHandler(): AnalyticsHandler {
            return handler ?: noOp
        }
    }
}

/*
 * Its two members have the same signatures as Logger's isLoggable and logInternal; an
 * implementation overrides only what it needs.
 */
package com.selredex.mobile.lib.logger.domain

/**
 * A sink for log lines (analytics, audit, crash reports). Both members have defaults, so an empty
 * implementation takes every level and drops every line.
 */
interface LogHandler {

    fun isLoggable(level: LogLevel): Boolean = true

    fun logInternal(level: LogLevel, tag: String, message: String, throwable: Throwable?) {
        // Intentional NOP
    }
}

/*
 * The order of the constants is the severity order used in level comparisons, so a new level must
 * go in its rank.
 */
package com.selredex.mobile.lib.logger.domain

import android.util.Log

/**
 * Severity of a log line, lowest first; [priority] is the matching android.util.Log priority.
 */
enum class LogLevel(val priority: Int) {
    TRACE(Log.VERBOSE),
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARN(Log.WARN),
    ERROR(Log.ERROR)
}

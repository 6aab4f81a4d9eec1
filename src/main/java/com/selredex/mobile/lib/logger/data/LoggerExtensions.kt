/*
 * Fans an audit event out: InternalAndExternalAuditLogger.log writes it to logcat through a plain
 * LoggerFactory logger, then passes it to an AuditLogger and an AnalyticsLogger, all three built
 * once per instance with the same tag.
 */
@file:JvmName("LoggerExtensionsKt")

package com.selredex.mobile.lib.logger.data

import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogEvent
import com.selredex.mobile.lib.logger.domain.Logger

/**
 * A logger for events that go both to the internal audit trail and to the external analytics
 * handler; each event is also written to logcat under this logger's tag (errors with their throwable).
 */
fun Logger.atInternalAndExternalAudit(): InternalAndExternalAuditLogger = InternalAndExternalAuditLogger(tag)

/** [atInternalAndExternalAudit] in plain-function form. */
@JvmName("atInternalAndExternalAuditOf")
fun atInternalAndExternalAudit(logger: Logger): InternalAndExternalAuditLogger = logger.atInternalAndExternalAudit()

class InternalAndExternalAuditLogger(tag: String) {
    private val local = LoggerFactory.getLogger(tag)
    private val audit = AuditLogger(tag)
    private val analytics = AnalyticsLogger(tag)

    fun log(event: LogEvent) {
        // Only an ErrorLogEvent carrying a throwable is logged at error level with its stack
        // trace. Every other event, including error events without t, goes out at info.
        val t = (event as? ErrorLogEvent)?.t
        if (t != null) local.error("Event: $event", t) else local.info("Event: {}", event)
        audit.log(event)
        analytics.log(event)
    }
}

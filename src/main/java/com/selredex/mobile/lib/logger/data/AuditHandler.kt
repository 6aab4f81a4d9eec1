/*
 * Extends LogHandler with an event-logging method whose default implementation drops the event.
 */
package com.selredex.mobile.lib.logger.data

import com.selredex.mobile.lib.logger.domain.LogEvent
import com.selredex.mobile.lib.logger.domain.LogHandler

interface AuditHandler : LogHandler {
    fun log(event: LogEvent) = Unit
}

/*
 * Sends audit logging to one process-wide AuditHandler installed by init, or to a handler that
 * drops everything until then, while the other Logger members delegate to the factory logger for
 * the same tag.
 */
package com.selredex.mobile.lib.logger.data

import com.selredex.mobile.lib.logger.domain.LogEvent
import com.selredex.mobile.lib.logger.domain.LogLevel
import com.selredex.mobile.lib.logger.domain.Logger

class AuditLogger(override val tag: String) : Logger by LoggerFactory.getLogger(tag), AuditHandler {
    override fun isLoggable(level: LogLevel): Boolean {
        return auditHandler.isLoggable(level)
    }

    /**
     * Read once per instance, so a logger built before init keeps the no-op handler afterwards.
     */
    private val auditHandler = getHandler()
    override fun logInternal(level: LogLevel, tag: String, message: String, throwable: Throwable?) {
        auditHandler.logInternal(level, tag, message, throwable)
    }

    override fun log(event: LogEvent) {
        auditHandler.log(event)
    }

    companion object {
        private var handler: AuditHandler? = null
        private val noOp = object : AuditHandler {}
        fun init(handler: AuditHandler) {
            this.handler = handler
        }

        @JvmStatic
        fun getHandler(): AuditHandler = handler ?: noOp
    }
}

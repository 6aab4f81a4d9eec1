/*
 * Navigation-guide error log events, passing throwable, message, details and audit level up to
 * ErrorLogEvent. They default to ERROR, while an invalid JSON event is logged as CRITICAL.
 */
package com.selredex.mobile.lib.logger.domain

sealed class NavGuideErrorLogEvent(
    id: String? = null,
    t: Throwable?,
    msg: String?,
    details: Map<String, String>? = null,
    auditLevel: AuditLevel = AuditLevel.ERROR
) : ErrorLogEvent(
    t = t,
    msg = msg,
    details = details,
    auditLevel = auditLevel
) {

    class badServerTimeResponse(id: String, t: Throwable?, msg: String?) : NavGuideErrorLogEvent(id, t, msg)

    class navGuideInvalidJsonReceived(t: Throwable?, msg: String?) :
        NavGuideErrorLogEvent(
            t = t,
            msg = msg,
            auditLevel = AuditLevel.CRITICAL
        )
}

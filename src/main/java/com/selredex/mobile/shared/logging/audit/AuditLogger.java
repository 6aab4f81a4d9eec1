package com.selredex.mobile.shared.logging.audit;

/**
 * Implementations may throw, and AppAuditLoggerPlugin catches and logs these errors.
 */
public interface AuditLogger {

    void log(AuditEvent auditEvent) throws Exception;

}

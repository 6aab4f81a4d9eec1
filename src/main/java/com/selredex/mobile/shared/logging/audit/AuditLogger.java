/*
 * Sink for finished audit events; an implementation may throw to report failure.
 */
package com.selredex.mobile.shared.logging.audit;

import com.selredex.mobile.lib.audit.domain.model.AuditEvent;

public interface AuditLogger {

    void log(AuditEvent auditEvent) throws Exception;

}

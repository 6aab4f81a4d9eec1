/*
 * Entry point for recording an audit event by id, optionally with string details.
 */
package com.selredex.mobile.shared.logging.audit;

import java.util.Map;

public interface AppAuditLogger {

    void log(String eventId);

    void log(String eventId, Map<String, String> details);
}

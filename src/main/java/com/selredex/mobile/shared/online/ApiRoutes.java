/*
 * Holds a relative route path constant for audit event uploads.
 */
package com.selredex.mobile.shared.online;

public final class ApiRoutes {
    public static final  String UPLOAD_AUDIT_EVENT = "web.php/mobileaudit/event/uploadAuditEvent/";
}

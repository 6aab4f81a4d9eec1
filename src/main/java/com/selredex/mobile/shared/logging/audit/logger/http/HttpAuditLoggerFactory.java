/*
 * Builds an HttpAuditLogger for a fixed endpoint under baseUrl, using Chicago-time timestamps.
 */
package com.selredex.mobile.shared.logging.audit.logger.http;

import android.content.Context;

import com.selredex.mobile.lib.network.data.factory.ApiServiceFactory;

public class HttpAuditLoggerFactory {

    public static HttpAuditLogger getInstance(Context context, String baseUrl) {
        // The path is appended with no separator, so baseUrl needs its own trailing slash.
        return new HttpAuditLogger(ApiServiceFactory.createInstance(context), baseUrl + "web.php/mobileaudit/event/uploadAuditEvent/", new IsoCentralDateTimeFormatter());
    }
}

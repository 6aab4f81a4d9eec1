/*
 * Assembles an HTTP audit logger from an API service made by a Retrofit factory bound to the
 * context, plus a formatter adapter around IsoCentralDateTimeFormatter.
 */
package com.selredex.mobile.lib.audit.data.logger.http

import android.content.Context
import com.selredex.mobile.lib.audit.domain.util.DateTimeFormatter
import com.selredex.mobile.shared.logging.audit.logger.http.IsoCentralDateTimeFormatter

object HttpAuditLoggerFactory {
    /** baseUrl is the site's (ending in a slash); timestamps go in Chicago time. */
    @JvmStatic
    fun getInstance(context: Context, baseUrl: String): HttpAuditEventLogger {
        // Each logger gets its own formatter, captured by the lambda that adapts it to
        // DateTimeFormatter.
        val formatter = IsoCentralDateTimeFormatter()
        return HttpAuditEventLogger(
            RetrofitAuditEventLoggerApiServiceFactory(context).createApiService(baseUrl),
            DateTimeFormatter { formatter.format(it) }
        )
    }
}

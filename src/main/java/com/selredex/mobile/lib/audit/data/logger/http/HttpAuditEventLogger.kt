/*
 * Both log overloads lead to one batch upload; a single event goes as a one-element array. The
 * method returns normally only on success and throws on every other outcome.
 */
package com.selredex.mobile.lib.audit.data.logger.http

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.selredex.mobile.lib.audit.domain.model.AuditEvent
import com.selredex.mobile.lib.audit.domain.util.DateTimeFormatter
import com.selredex.mobile.lib.network.data.retrofit.error.OkHttpNetworkException
import java.net.HttpURLConnection

/**
 * Sends audit events to the site. A reply without success true fails the upload; a 401 means the
 * site's session has ended ([SessionExpiredException]).
 */
class HttpAuditEventLogger(
    private val apiService: AuditEventLoggerApiService,
    private val dateTimeFormatter: DateTimeFormatter
) {
    /**
     * Lets callers tell an ended session apart from other failures by its type.
     */
    class SessionExpiredException : Exception()

    @Throws(Exception::class)
    fun log(auditEvent: AuditEvent) = log(listOf(auditEvent))

    @Throws(Exception::class)
    fun log(auditEvents: Collection<AuditEvent>) {
        /**
         * Events keep the collection's iteration order in the array.
         */
        val events = JsonArray().apply { auditEvents.forEach { add(it.toJson()) } }
        val response = try {
            apiService.uploadAuditEvents(events)
        } catch (e: OkHttpNetworkException) {
            // Any other network error is rethrown unchanged.
            if (e.responseError.responseCode == HttpURLConnection.HTTP_UNAUTHORIZED) throw SessionExpiredException()
            throw e
        }
        /**
         * A null reply, a missing success field, or a false value all fail.
         */
        if (response?.get("success")?.asBoolean != true) {
            throw Exception("Unable to persist audit events to server.")
        }
    }

    private fun AuditEvent.toJson() = JsonObject().apply {
        addProperty("eventId", eventId)
        // The timestamp is turned into text by the injected formatter.
        addProperty("timestamp", dateTimeFormatter.format(timestamp))
        addProperty("username", username)
        // Details become a flat object of string properties, one per map entry.
        add("details", JsonObject().apply { details.forEach { (key, value) -> addProperty(key, value) } })
    }
}

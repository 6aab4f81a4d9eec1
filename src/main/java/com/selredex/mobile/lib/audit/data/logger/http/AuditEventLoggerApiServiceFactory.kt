package com.selredex.mobile.lib.audit.data.logger.http

/**
 * Factory for creating instances of `AuditEventLoggerApiService`s.
 */
interface AuditEventLoggerApiServiceFactory {
    /**
     * Creates an instance of `AuditEventLoggerApiService`.
     *
     * @param baseUrl Base URL for the API service.
     * @return An `AuditEventLoggerApiService` instance that can be used to interact with the Audit API.
     */
    fun createApiService(baseUrl: String) : AuditEventLoggerApiService
}

/*
 * Contract for building a RegisterQuickLoginService that targets a caller-chosen base URL.
 */
package com.selredex.mobile.lib.mesh.domain.network

interface RegisterQuickLoginServiceFactory {
    fun createApiService(baseUrl: String): RegisterQuickLoginService
}

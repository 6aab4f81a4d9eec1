/*
 * Reads feature flags by appending a fixed endpoint path to the caller's base URL, fetching JSON
 * through HttpApi and reading its enabled key. Both methods swallow every exception, log it and
 * answer false, so a failed request looks the same to callers as a disabled flag.
 */
package com.selredex.mobile.shared.account.service.http

import com.selredex.mobile.shared.account.service.FeatureService
import com.selredex.mobile.lib.extensions.getBooleanIfExists
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.lib.network.domain.HttpApi

class HttpFeatureService(private val server: HttpApi) : FeatureService {

    override fun getClRedesignFlag(baseUrl: String): Boolean {
        return try {
            // No separator is inserted, so baseUrl must already end with a slash.
            val url = baseUrl + END_POINT_FOR_CHECKING_CL_REDESIGN_FLAG
            val response = server.readJson(url)

            return response.getBooleanIfExists("enabled")
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            false
        }
    }

    override fun getEssRecoveryUsernameState(baseUrl: String): Boolean {
        return try {
            val url = baseUrl + END_POINT_FOR_CHECKING_STATE
            val response = server.readJson(url)

            return response.getBooleanIfExists("enabled")
        } catch (e: Exception) {
            ErrorLogger.Log(e, ErrorLogger.ErrorLevel.ERROR)
            false
        }
    }
}

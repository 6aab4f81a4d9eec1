/*
 * Builds the check URL from the stored base URL and sends the in-memory session token as the
 * session query parameter. The base URL is read on every call, so a switch between the client and
 * employee sites takes effect on the next check.
 */
package com.selredex.mobile.lib.auth.session.data.service

import com.selredex.mobile.lib.auth.session.domain.service.SessionService
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.extensions.containsSystemCl
import com.selredex.mobile.lib.extensions.replaceWithClBaseUrl
import com.selredex.mobile.lib.extensions.replaceWithEeBaseUrl
import com.selredex.mobile.lib.logger.data.ErrorLogger
import com.selredex.mobile.lib.network.domain.BaseUrlStorage

/**
 * Asks the site of the current session whether the session is alive: the client site's
 * session-active page for a client base URL, the employee site's menu check otherwise. Any
 * failure counts as a dead session.
 */
class HttpSessionService(
    private val sessionApi: SessionApi,
    private val baseUrlStorage: BaseUrlStorage,
    private val sessionStorage: SessionStorage
) : SessionService {

    override suspend fun isSessionAlive(): Boolean {
        return try {
            val baseUrl = baseUrlStorage.baseUrl
            val url = if (baseUrl.containsSystemCl()) {
                "${baseUrl.replaceWithClBaseUrl()}web.php/app/session-active/session-active"
            } else {
                "${baseUrl.replaceWithEeBaseUrl()}web.php/wrapper/menu/isSessionAlive"
            }
            // A null success field counts as not alive. Any exception, including network and parse
            // failures, is logged and also returns false.
            sessionApi.isSessionAlive(url, sessionStorage.token).success ?: false
        } catch (ex: Exception) {
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR)
            false
        }
    }
}

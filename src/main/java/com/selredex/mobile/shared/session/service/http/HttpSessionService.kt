/*
 * Checks session liveness by reading the isSessionAlive endpoint under the rewritten base URL and
 * decoding the JSON success flag.
 */
package com.selredex.mobile.shared.session.service.http

import com.google.gson.Gson
import com.selredex.mobile.lib.extensions.replaceWithEeBaseUrl
import com.selredex.mobile.shared.logging.ErrorLogger
import com.selredex.mobile.lib.network.domain.HttpApi
import com.selredex.mobile.shared.session.service.SessionService

class HttpSessionService(private val httpApi: HttpApi,
                         private val baseUrl: String) : SessionService {
    override fun isSessionAlive(): Boolean {
        return try {
            val url = "${baseUrl.replaceWithEeBaseUrl()}web.php/wrapper/menu/isSessionAlive"
            val response = httpApi.readString(url)
            // It returns true only when success is true; a null success gives false.
            Gson().fromJson(response, Session::class.java).success ?: false
        } catch (ex: Exception) {
            ErrorLogger.Log(ex, ErrorLogger.ErrorLevel.ERROR)
            false
        }
    }
}

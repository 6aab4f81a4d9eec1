/*
 * A single shared instance, reached through getInstance, sends a HEAD request and disconnects
 * afterwards whatever happens.
 */
package com.selredex.mobile.lib.login.data.ping

import java.net.HttpURLConnection
import java.net.URL

/** Reaches a server with a HEAD request: any HTTP answer counts as reachable. */
class ServerReachabilityHelper private constructor() : PingService {

    override fun isReachable(url: String, timeoutMillis: Int): Boolean {
        val connection = URL(url).openConnection() as HttpURLConnection
        return try {
            connection.requestMethod = "HEAD"
            connection.connectTimeout = timeoutMillis
            connection.readTimeout = timeoutMillis
            // Any status, 404 or 500 included, gives true. responseCode is -1 when the answer is
            // not valid HTTP, and a timeout throws instead of returning false.
            connection.responseCode > 0
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private val instance = ServerReachabilityHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}

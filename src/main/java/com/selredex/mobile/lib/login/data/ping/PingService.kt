/*
 * @Throws lets Java callers see the IOException that isReachable may raise.
 */
package com.selredex.mobile.lib.login.data.ping

import java.io.IOException

/** Checks whether a server answers. */
interface PingService {
    @Throws(IOException::class)
    fun isReachable(url: String, timeoutMillis: Int): Boolean
}

package com.selredex.mobile.shared.online

/** Contains various enumeration of endpoints */
object Endpoint {
    /**
     * Relative paths, to be joined to a base URL.
     */
    const val IS_SESSION_ALIVE = "web.php/wrapper/menu/isSessionAlive"
    const val IS_MSS_SESSION_ALIVE = "web.php/app/session-active/session-active"
}

package com.selredex.mobile.lib.network.domain

/** Contains the possible REST method the online clients can use. */
enum class RequestMethod {
    /**
     * Only these three methods are available to the online clients.
     */
    GET,
    POST,
    DELETE
}

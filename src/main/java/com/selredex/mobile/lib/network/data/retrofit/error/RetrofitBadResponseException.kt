/*
 * An IOException with an empty constructor plus two message-and-cause constructors that differ
 * only in argument order.
 */
package com.selredex.mobile.lib.network.data.retrofit.error

import java.io.IOException

class RetrofitBadResponseException : IOException {
    constructor()
    constructor(msg: String, cause: Exception): super(msg, cause)
    constructor(cause: Exception, customMessage: String): super(customMessage, cause)
}

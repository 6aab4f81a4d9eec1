/*
 * Exception type that carries a message together with its underlying cause.
 */
package com.selredex.mobile.web.data.exception

class I9DataNullException(msg: String, cause: Exception): Exception(msg, cause)

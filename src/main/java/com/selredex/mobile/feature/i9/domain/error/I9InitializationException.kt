/*
 * Exception type that pairs a message with the exception that caused it.
 */
package com.selredex.mobile.feature.i9.domain.error

class I9InitializationException(msg: String, cause: Exception) : Exception(msg, cause)

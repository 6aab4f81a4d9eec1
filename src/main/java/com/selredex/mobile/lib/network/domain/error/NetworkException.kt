/*
 * Wraps any Exception in a data class, so equality compares the wrapped exception.
 */
package com.selredex.mobile.lib.network.domain.error

data class NetworkException(val exception: Exception) : Exception()

/*
 * Pairs an integer response code with an optional body; data class equality compares both values.
 */
package com.selredex.mobile.lib.network.data.retrofit.error

data class ResponseError(val responseCode: Int, val body: String?)

/*
 * Holds a single top-level string constant naming an error type value.
 */
package com.selredex.mobile.lib.network.data.retrofit.error

const val ERROR_TYPE_INVALID_REFRESH_TOKEN = "invalid_refresh_token"

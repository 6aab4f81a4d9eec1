/*
 * Pairs a URL with a username; both default to empty strings.
 */
package com.selredex.mobile.ess.login.model

data class SsoCheckResult(
    val url: String = "",
    val username: String = ""
)

package com.selredex.mobile.help.logintips.domain.model

/**
 * Data model for a single login tip, made of a header and its content text.
 */
data class LoginTip(
    val header: String,
    val contentText: String
)

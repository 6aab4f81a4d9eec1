/*
 * Holds the outcome of an ee-to-cl login; every field defaults to false or empty.
 */
package com.selredex.mobile.shared.account.jump.model.ee

data class EeToClJumpLoginModel(
    var result: Boolean = false,
    var successLogin: Boolean = false,
    var redirect: String = "",
    var error: String = ""
)

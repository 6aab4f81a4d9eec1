/*
 * Outcome of a client-to-client jump login: a success flag and error text.
 */
package com.selredex.mobile.shared.account.jump.model.cl

data class ClToClJumpLoginModel(
        var result: Boolean = false,
        var error: String = ""
)

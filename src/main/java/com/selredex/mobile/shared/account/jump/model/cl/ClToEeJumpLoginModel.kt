package com.selredex.mobile.shared.account.jump.model.cl

/**
 * Model holding the parsed data from the SSO login call to ee shell file
 *
 * successLogin - boolean specifying if the call was successfully completed
 * redirect - text to redirect to to login to ee
 * message - error message from sso login file
 */
data class ClToEeJumpLoginModel (
    var successLogin: Boolean = false,
    var redirect: String = "",
    var message: String = ""
)

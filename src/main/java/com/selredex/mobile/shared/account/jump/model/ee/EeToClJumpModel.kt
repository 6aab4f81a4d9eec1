/*
 * Describes one cl client reachable from an ee session, with the SSO URL used to reach it.
 */
package com.selredex.mobile.shared.account.jump.model.ee

import com.selredex.mobile.shared.account.jump.model.JumpAccount

data class EeToClJumpModel(
    override var clientCode: String = "",
    var clientName: String = "",
    var ssoUrl: String = ""
) : JumpAccount {

    /**
     * This always joins both parts, so an empty clientName yields "C7 - " with the separator left
     * in.
     */
    override fun displayJumpName(): String = "$clientCode - $clientName"
}

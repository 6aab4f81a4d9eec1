/*
 * Client-to-client jump target implementing JumpAccount, labelled by code and name.
 */
package com.selredex.mobile.shared.account.jump.model.cl

import com.selredex.mobile.shared.account.jump.model.JumpAccount

data class ClToClJumpModel(
        override var clientCode: String = "",
        var clientName: String = ""
) : JumpAccount {
    override fun displayJumpName() : String {
        // An empty name still leaves the trailing dash, e.g. "A1 - ".
        return "$clientCode - $clientName"
    }
}

package com.selredex.mobile.shared.account.jump.model.cl

import com.selredex.mobile.shared.account.jump.model.JumpAccount

/**
 * Model holding employee jump data
 *
 * clientCode - Client code for account
 * clientName - Client name for account
 * eeCode - EE code for account
 * ssoUrl - SSO URL value from the api call
 */
data class ClToEeJumpModel (
    override var clientCode: String = "",
    var clientName: String = "",
    var eeCode: String = "",
    var ssoUrl: String = ""
) : JumpAccount {

    /**
     * Return the Client Code - Employee Code - Client Name as the jump name
     * @return - String
     */
    override fun displayJumpName(): String {
        // Fields are joined with " - " and empty fields are kept, so clientCode "C1", eeCode
        // "007", clientName "North" gives "C1 - 007 - North", while all-empty values give " -  -
        // ".
        return "$clientCode - $eeCode - $clientName"
    }

}

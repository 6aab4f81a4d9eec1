/*
 * Distinguishes the two account kinds; Account.getBaseUrl maps ESS to "/ee/" and MSS to "/cl/".
 */
package com.selredex.mobile.lib.models

import java.io.Serializable

enum class AccountType: Serializable {
    ESS,
    MSS
}

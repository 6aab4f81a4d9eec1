/*
 * Request codes shared across screens; values must stay distinct to tell results apart.
 */
package com.selredex.mobile.lib.navigation.domain

object RequestCode {

    const val QUICK_LOGIN_SETUP = 1001

    const val RECOVERY = 1004

    const val ACCOUNT_SELECTION = 1005

    const val REQUEST_CODE_FLEXI_UPDATE = 1006
}

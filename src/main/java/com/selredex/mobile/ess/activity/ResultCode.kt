package com.selredex.mobile.ess.activity

/**
 * Result codes returned to the caller of an activity started for a result; values sit beside the
 * request codes.
 */
object ResultCode {
    /**
     * Indicates there is no internet connectivity.
     */
    const val QUICK_LOGIN_NO_CONNECTIVITY = 1003
}

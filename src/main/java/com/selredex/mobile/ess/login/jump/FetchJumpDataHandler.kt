/*
 * Callback pair that reports whether a jump data fetch succeeded or failed.
 */
package com.selredex.mobile.ess.login.jump

interface FetchJumpDataHandler {
    fun onSuccess()
    fun onFail()
}

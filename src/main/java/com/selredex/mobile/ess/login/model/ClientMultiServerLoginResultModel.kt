/*
 * Holds one endpoint's login outcome: a success flag and any auth failure.
 */
package com.selredex.mobile.ess.login.model

import com.selredex.mobile.esslib.auth.AuthException

data class ClientMultiServerLoginResultModel(
    var result: Boolean = false,
    var endPoint: String,
    var exception: AuthException? = null
)

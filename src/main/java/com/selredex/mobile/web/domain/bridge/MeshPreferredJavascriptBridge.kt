/*
 * Declares two preferred-account callbacks that take a JSON function-call string and may throw
 * JSONException.
 */
package com.selredex.mobile.web.domain.bridge

import org.json.JSONException

interface MeshPreferredJavascriptBridge {
    @Throws(JSONException::class)
    fun getCurrentPreferredAccount(functionCallJson: String)
    @Throws(JSONException::class)
    fun selectedAccount(functionCallJson: String)
}

package com.selredex.mobile.web.domain.bridge

import org.json.JSONException

/**
 * The calls of the portal's manage-accounts pages; each takes the whole call as JSON.
 */
interface MeshManageAccountsJavascriptBridge {
    @Throws(JSONException::class)
    fun updateUserConfiguration(functionCallJson: String)
    @Throws(JSONException::class)
    fun goToNewAccount(functionCallJson: String)
    @Throws(JSONException::class)
    fun openSsoWebView(functionCallJson: String)
}

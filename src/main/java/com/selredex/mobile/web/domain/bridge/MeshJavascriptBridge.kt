/*
 * Declares the account and access-token callbacks of a second JavaScript bridge. Every method
 * takes the function call as a JSON string and declares JSONException, so Java callers must handle
 * parse failures from the payload.
 */
package com.selredex.mobile.web.domain.bridge

import org.json.JSONException

interface MeshJavascriptBridge {
    @Throws(JSONException::class)
    fun retrieveAccessToken(functionCallJson: String)
    @Throws(JSONException::class)
    fun getActiveAccount(functionCallJson: String)
    @Throws(JSONException::class)
    fun updateActiveAccount(functionCallJson: String)
    @Throws(JSONException::class)
    fun supportsLinkedAccounts(functionCallJson: String)
    @Throws(JSONException::class)
    fun supportsMeshListGoToNewAccount(functionCallJson: String)
    @Throws(JSONException::class)
    fun exitWebView(functionCallJson: String)
    @Throws(JSONException::class)
    fun shouldExitWebViewOnBack(functionCallJson: String)
    @Throws(JSONException::class)
    fun accessTokenExpired(functionCallJson: String)
}

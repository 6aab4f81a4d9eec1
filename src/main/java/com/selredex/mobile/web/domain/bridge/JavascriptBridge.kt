/*
 * Declares the callbacks a JavaScript bridge must offer; each method receives its function call as
 * a JSON string, and three declare JSONException.
 */
package com.selredex.mobile.web.domain.bridge

import org.json.JSONException

interface JavascriptBridge {
    fun handleCompletedLogin(functionCallJson: String)
    @Throws(JSONException::class)
    fun supportsManagerAccessWithoutLinkedEmployee(functionCallJson: String)
    @Throws(JSONException::class)
    fun handleUserHome(functionCallJson: String)
    @Throws(JSONException::class)
    fun openReceiptScanner(functionCallJson: String)
}

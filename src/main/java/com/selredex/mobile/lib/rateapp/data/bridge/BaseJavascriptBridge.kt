/*
 * Contract for running JavaScript and for logging bridge calls and failures by function reference.
 */
package com.selredex.mobile.lib.rateapp.data.bridge

import kotlin.reflect.KFunction

interface BaseJavascriptBridge {
    fun execute(js: String?)

    fun logMethod(method: KFunction<*>)

    fun logBridgeFailure(method: KFunction<*>, e: Exception)
}

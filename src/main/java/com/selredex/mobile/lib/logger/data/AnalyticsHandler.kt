/*
 * Analytics sink interface whose members all do nothing by default, except getPseudoUserId, which
 * returns a fixed placeholder; implementers override only what they support.
 */
package com.selredex.mobile.lib.logger.data

import android.app.Activity

import com.selredex.mobile.lib.logger.domain.LogEvent
import com.selredex.mobile.lib.logger.domain.LogHandler

interface AnalyticsHandler : LogHandler {
    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        // Intentional NOP
    }

    fun setUserId(userId: String) {
        // Intentional NOP
    }

    fun getPseudoUserId(): String = "pseudoUserId"

    fun log(event: LogEvent) {
        // Intentional NOP
    }
}

package com.selredex.mobile.web.domain.bridge

import org.json.JSONException

/**
 * The portal's questions about push notifications; each takes the whole call as JSON.
 */
interface PushNotificationsJavaScriptBridge {
    @Throws(JSONException::class)
    fun getPushNotificationPermission(functionCallJson: String)
    @Throws(JSONException::class)
    fun showPushNotificationSettingsPrompt(functionCallJson: String)
}

package com.selredex.mobile.lib.updateprompt.data.model

/** What the app-version check sends: the platform, the version in use and today's date (yyyy-MM-dd). */
data class AppVersionRequest(val platform: String, val currentAppVersion: String, val currentTime: String)

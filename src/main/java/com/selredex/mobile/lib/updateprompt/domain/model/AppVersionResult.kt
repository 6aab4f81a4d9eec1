package com.selredex.mobile.lib.updateprompt.domain.model

/** Whether the update prompt is due, and the latest version's name. */
data class AppVersionResult(val shouldShowPrompt: Boolean, val latestAppVersionName: String?)

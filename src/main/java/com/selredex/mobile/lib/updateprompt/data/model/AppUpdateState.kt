package com.selredex.mobile.lib.updateprompt.data.model

/**
 * Where the app shows that a Play update is waiting: [navShowing] for the pip on the portal's
 * settings button (the settings screen then offers the update once), [settingsShowing] for the
 * pip on the settings' software update row.
 */
data class AppUpdateState(val navShowing: Boolean = false, val settingsShowing: Boolean = false)

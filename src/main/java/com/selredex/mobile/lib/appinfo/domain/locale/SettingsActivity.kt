package com.selredex.mobile.lib.appinfo.domain.locale

/**
 * Marks an activity of the app's settings.
 */
interface SettingsActivity

package com.selredex.mobile.lib.appinfo.domain.locale

/**
 * Marks a settings screen reached before login (such as login tips).
 */
interface PreLoginSettingsActivity

package com.selredex.mobile.lib.appinfo.domain.locale

/**
 * Marks an activity shown before login: it shows the in-app language, else the device's.
 */
interface PreLoginActivity

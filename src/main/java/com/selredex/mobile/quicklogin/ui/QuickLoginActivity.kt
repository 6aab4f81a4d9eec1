package com.selredex.mobile.quicklogin.ui

/**
 * Bundle key for the welcome text saved across recreation; must match between save and restore.
 */
const val WELCOME_TEXT_STATE_KEY = "welcomeText"

const val WELCOME_VISIBILITY_STATE_KEY = "welcomeVisibility"

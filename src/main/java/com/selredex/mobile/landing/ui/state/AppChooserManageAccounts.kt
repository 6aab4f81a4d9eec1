package com.selredex.mobile.landing.ui.state

/**
 * Route to the settings for managing accounts.
 */
object AppChooserManageAccounts : AppChooserRouteToSettings()

package com.selredex.mobile.landing.ui.state

/**
 * Where the chooser's "manage accounts" leads: the app's account settings or the Mesh web
 * settings page.
 */
sealed class AppChooserRouteToSettings

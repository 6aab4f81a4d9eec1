/*
 * Chooses which user-config URL AccountSettingsViewModel.openWebViewSetting opens.
 */
package com.selredex.mobile.settings.account.ui

/** The account settings kept on the web, opened in the Mesh settings web screen. */
enum class WebSetting {
    ManageAccount,
    DefaultPreferredAccount,
}

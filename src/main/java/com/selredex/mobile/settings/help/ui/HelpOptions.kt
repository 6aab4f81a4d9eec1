/*
 * Help choices passed to HelpOptionsViewModel.openWebView; ESSHelp reaches only its no-op branch.
 */
package com.selredex.mobile.settings.help.ui

enum class HelpOptions {
    ManagerContactUs,
    ManagerOnTheGoHelp,
    ESSHelp
}

package com.selredex.mobile.shared.session.helper

/**
 * State lives in a private singleton, so every instance reads and writes one shared flag.
 */
class InMemoryQuickLoginDisplaySettings : QuickLoginDisplaySettings {
    override fun shouldDisplayIcon() = QuickLoginDisplay.displayQuickLoginIcon

    override fun setDisplayQuickIcon(displayIcon: Boolean) {
        QuickLoginDisplay.displayQuickLoginIcon = displayIcon
    }
}

/**
 * Process-wide and not persisted; resets to true when the process restarts.
 */
private object QuickLoginDisplay {
    /**
     * Whether or not the quick login icon should be displayed on the login screen.
     */
    var displayQuickLoginIcon: Boolean = true
}

package com.selredex.mobile.ess.browser.interfaces.state

/**
 * Carries only whether a session switch is allowed.
 */
class SwitchSessionState(val canSwitch: Boolean)

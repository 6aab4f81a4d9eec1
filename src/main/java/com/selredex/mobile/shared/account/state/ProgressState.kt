package com.selredex.mobile.shared.account.state

/**
 * Progress state that controls the progress wheel in the UI.
 *
 * @property shouldShow a boolean that gets updated when there is something that wants to show a progress wheel
 */
class ProgressState(var shouldShow: Boolean = false)

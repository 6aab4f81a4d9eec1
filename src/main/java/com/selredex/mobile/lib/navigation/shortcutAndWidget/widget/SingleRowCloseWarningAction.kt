/*
 * Sets the shared Boolean state to true on every call, as a no-argument callback.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import androidx.compose.runtime.MutableState

internal class SingleRowCloseWarningAction(
    private val state: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        state.value = true
    }
}

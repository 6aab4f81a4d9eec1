/*
 * Two-case state a screen emits to drive its progress view; Hidden carries no data.
 */
package com.selredex.mobile.core.state

/** Whether a screen shows its progress view, and with what. */
sealed class ProgressState {

    /** The progress view shows [message]; [isCancellable] lets the user dismiss it. */
    data class Visible(val message: String, val isCancellable: Boolean = true) : ProgressState()

    object Hidden : ProgressState()
}

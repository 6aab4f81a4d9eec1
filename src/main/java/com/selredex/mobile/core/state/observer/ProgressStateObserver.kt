/*
 * Turns each ProgressState change into one of two calls on a view handler that the screen
 * implements.
 */
package com.selredex.mobile.core.state.observer

import androidx.lifecycle.Observer

import com.selredex.mobile.core.state.ProgressState

/** Shows or hides the progress view of [viewHandler] as the state changes. */
class ProgressStateObserver(private val viewHandler: ViewHandler) : Observer<ProgressState> {

    /**
     * As an expression, this when must cover both sealed cases, so a new ProgressState subclass
     * fails to compile here until it is handled.
     */
    override fun onChanged(value: ProgressState) = when (value) {
        is ProgressState.Visible -> viewHandler.showProgressView(value)
        ProgressState.Hidden -> viewHandler.hideProgressView()
    }

    interface ViewHandler {
        fun showProgressView(progressState: ProgressState.Visible)
        fun hideProgressView()
    }
}

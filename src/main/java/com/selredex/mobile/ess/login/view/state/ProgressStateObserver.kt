/*
 * Turns each ProgressState update into a show or hide call on an optional handler: a non-empty
 * message shows the progress view, and an empty one hides it.
 */
package com.selredex.mobile.ess.login.view.state

import androidx.lifecycle.Observer

class ProgressStateObserver(private val viewHandler: ViewHandler?) : Observer<ProgressState> {

    override fun onChanged(progressStatus: ProgressState?) {
        // A null update is ignored, so the view keeps whatever it last showed.
        if (progressStatus != null) {
            if (progressStatus.message.isNotEmpty()) {
                viewHandler?.showProgressView(progressStatus)
            } else {
                viewHandler?.hideProgressView()
            }
        }
    }

    interface ViewHandler {
        fun showProgressView(progressState: ProgressState)
        fun hideProgressView()
    }
}

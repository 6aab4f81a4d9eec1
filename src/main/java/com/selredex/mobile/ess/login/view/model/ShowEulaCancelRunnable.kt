package com.selredex.mobile.ess.login.view.model

/**
 * Wraps a cancel lambda as a Runnable; run simply invokes it.
 */
private class ShowEulaCancelRunnable(private val onCancel: () -> Unit) : Runnable {
    override fun run() {
        onCancel()
    }
}

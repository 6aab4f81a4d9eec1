/*
 * Immutable request for the progress view: an empty message means hide, and it is cancellable by
 * default.
 */
package com.selredex.mobile.ess.login.view.state

data class ProgressState(
        val message: String = "",
        val isCancellable: Boolean = true)

/*
 * Immutable result of login completion, with every field false or empty by default.
 */
package com.selredex.mobile.ess.login.view.state

data class LoginCompleteState(
        val isComplete: Boolean = false,
        val baseUrl: String = "",
        val initialSet: Boolean = false)

package com.selredex.mobile.ess.browser.interfaces.helper

/**
 * Builds script snippets that call page-defined functions by name.
 */
object Javascript {
    fun eeToClJump(): String {
        return "eeToClJump();"
    }

    fun jumpClToEss(): String {
        return "jumpClToEss();"
    }
}

package com.selredex.mobile.ess.appchooser.model

/**
 * Each subtype overrides showObject so views can hide or show their element through one shared
 * flag.
 */
sealed class AppChooserState() {
 abstract val showObject: kotlin.Boolean
}

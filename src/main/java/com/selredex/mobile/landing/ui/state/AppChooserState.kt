/*
 * Sealed base for chooser UI states; every subclass must supply its showObject visibility flag.
 */
package com.selredex.mobile.landing.ui.state

sealed class AppChooserState() {
 abstract val showObject: kotlin.Boolean
}

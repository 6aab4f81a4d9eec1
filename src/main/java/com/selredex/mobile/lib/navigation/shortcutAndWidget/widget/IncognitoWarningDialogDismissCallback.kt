/*
 * Adapts a dismiss lambda into a function object that simply runs it.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

internal class IncognitoWarningDialogDismissCallback(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onDismiss.invoke()
    }
}

/*
 * Declares one operation for refreshing shortcuts, with no arguments or result.
 */
package com.selredex.mobile.ess.lib_approuting.feature.shortcut

interface IShortcutHelper {
    fun updateShortcuts()
}

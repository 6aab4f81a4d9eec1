/*
 * Toggles one shortcut card when invoked, using the activity's view model.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.ShortcutUiItem

internal class ShortCutCardToggleAction(
    private val shortcutWrapper: ShortcutUiItem.ShortcutWrapper,
    private val activity: SingleRowWidgetConfigurationActivity
) : () -> Unit {
    override fun invoke() {
        // A selected shortcut is removed, and an unselected one is selected, so each invoke
        // applies the opposite of the wrapper's current flag.
        if (shortcutWrapper.isSelected) {
            activity.viewModel.removeShortcut(shortcutWrapper)
        } else {
            activity.viewModel.selectShortcut(shortcutWrapper)
        }
    }
}

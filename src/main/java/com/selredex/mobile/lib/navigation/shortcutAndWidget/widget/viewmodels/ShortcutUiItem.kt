/*
 * The list shows one header row followed by shortcut rows. A wrapper's isSelected is fixed when
 * the list is built, so any change to the choice needs a rebuilt list.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels

import androidx.annotation.StringRes
import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.ShortcutItem

/** A row of the widget configuration's shortcut list: a category header or a shortcut. */
sealed class ShortcutUiItem {
    data class ShortcutHeader(@StringRes val title: Int) : ShortcutUiItem()
    data class ShortcutWrapper(val shortcutItem: ShortcutItem, val isSelected: Boolean) : ShortcutUiItem()
}

package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.ShortcutUiItem

// Maps a list index to the key of the item at that index.
internal class SingleRowLazyRowItemKey(
    private val key: (Any) -> Any,
    private val items: List<ShortcutUiItem>,
) : Function1<Int, Any> {
    /**
     * The index must be within items, or this throws IndexOutOfBoundsException; keep items in step
     * with the list shown.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}

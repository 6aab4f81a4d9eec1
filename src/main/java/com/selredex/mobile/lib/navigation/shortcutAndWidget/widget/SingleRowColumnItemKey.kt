package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.ShortcutUiItem

// Maps a list index to the key of the item at that index.
internal class SingleRowColumnItemKey(
    private val key: (Any) -> Any,
    private val items: List<ShortcutUiItem>,
) : Function1<Int, Any> {
    /**
     * The index must be within items, or this throws IndexOutOfBoundsException; keys should stay
     * stable across filtering.
     */
    override fun invoke(index: Int): Any = key.invoke(items[index])
}

/*
 * Fills a lazy list with one entry per item in the filtered snapshot list, drawing each through
 * the activity's composables. Headers become category titles, with the title passed through the
 * activity's resource provider getString, and shortcut wrappers become cards.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.selredex.mobile.lib.appinfo.resourceprovider.getResourceProvider
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.ShortcutUiItem

internal class SingleRowColumnContent(
    private val filteredShortcuts: SnapshotStateList<ShortcutUiItem>,
    private val activity: SingleRowWidgetConfigurationActivity,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        // Items of any other ShortcutUiItem type match neither branch and render nothing.
        lazyColumn.items(filteredShortcuts) { item ->
            when (item) {
                is ShortcutUiItem.ShortcutHeader -> {
                    activity.ShortCutCategory(title = activity.getResourceProvider().getString(item.title))
                }

                is ShortcutUiItem.ShortcutWrapper -> {
                    activity.ShortCutCard(shortcutWrapper = item)
                }
            }
        }
    }
}

/*
 * Fills a lazy list with the view model's selected shortcuts, drawing each one through the
 * activity's SelectedShortCuts composable.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.ShortcutUiItem
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.SingleRowWidgetConfigurationViewModel

internal class SingleRowLazyRowContent(
    private val viewModel: SingleRowWidgetConfigurationViewModel,
    private val activity: SingleRowWidgetConfigurationActivity,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyRow: LazyListScope) {
        // The list must hold only ShortcutWrapper items, because each item is cast without a check
        // and any other type throws ClassCastException.
        lazyRow.items(viewModel.selectedAllShortCutList) { item ->
            activity.SelectedShortCuts(shortcutWrapper = item as ShortcutUiItem.ShortcutWrapper)
        }
    }
}

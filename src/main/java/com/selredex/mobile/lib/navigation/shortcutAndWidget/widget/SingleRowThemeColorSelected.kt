/*
 * Answers whether the view model reports the given widget color as the selected theme color,
 * serving as a color-to-Boolean predicate callback.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.WidgetColor
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.SingleRowWidgetConfigurationViewModel

internal class SingleRowThemeColorSelected(
    private val viewModel: SingleRowWidgetConfigurationViewModel,
) : Function1<WidgetColor, Boolean> {
    override fun invoke(color: WidgetColor): Boolean = viewModel.isSelectedThemeColor(color)
}

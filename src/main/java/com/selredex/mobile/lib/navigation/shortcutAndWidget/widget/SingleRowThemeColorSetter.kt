/*
 * Passes each chosen widget color straight to the view model's setShortCutThemeColor, as a
 * single-argument callback that returns nothing.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.WidgetColor
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.SingleRowWidgetConfigurationViewModel

internal class SingleRowThemeColorSetter(
    private val viewModel: SingleRowWidgetConfigurationViewModel,
) : Function1<WidgetColor, Unit> {
    override fun invoke(color: WidgetColor) = viewModel.setShortCutThemeColor(color)
}

/*
 * An immutable state that the view model replaces through copy, one field at a time. The expanded
 * flag is private and is read only through isWidgetSettingScreenExpanded.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.data

import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.WidgetColor

/**
 * The widget configuration screen's settings: how many shortcuts the widget takes, its theme colour
 * and whether the theme settings are open.
 */
data class ShortCutThemeColorViewState(
    val maxSelectionLimit: Int,
    val themeColor: WidgetColor = WidgetColor.GREEN,
    private val widgetSettingScreenExpanded: Boolean = false,
) {
    fun isWidgetSettingScreenExpanded(): Boolean = widgetSettingScreenExpanded
}

/*
 * Each colour names a colour resource, which the renderer and the settings row resolve to an
 * actual colour.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore

import androidx.annotation.ColorRes
import com.selredex.mobile.lib.resources.R

/** The theme colours a widget can be shown in. */
enum class WidgetColor(@ColorRes val colorRes: Int) {
    GREEN(R.color.widget_green),
    BLUE(R.color.widget_blue),
    DARK(R.color.widget_dark),
}

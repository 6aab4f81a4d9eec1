/*
 * Redraws each widget id the host asks to update from its stored configuration, through
 * ShortcutWidgetRenderer. The renderer gets its own AppWidgetManager.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context

/** The home-screen widget with a row of up to four shortcuts (configured by SingleRowWidgetConfigurationActivity). */
class SingleRowWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach { ShortcutWidgetRenderer.update(context, it) }
    }
}

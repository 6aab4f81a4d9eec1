/*
 * Reads a widget's colour and shortcuts from WidgetShortcutStorage and pushes a rebuilt
 * RemoteViews to AppWidgetManager. Both widget providers call update, and so does the
 * configuration's confirm once the storage has been written.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import androidx.core.content.ContextCompat
import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.WidgetShortcutStorage
import com.selredex.mobile.lib.resources.R

/**
 * Draws a home-screen widget from its stored configuration: one button a shortcut, in its theme
 * colour. A tap opens the shortcut's page through the app's start (its link, kept for after the login).
 */
object ShortcutWidgetRenderer {

    fun update(context: Context, appWidgetId: Int) {
        val storage = WidgetShortcutStorage(context)
        val views = RemoteViews(context.packageName, R.layout.widget_shortcuts)
        views.setInt(R.id.widgetShortcuts, "setBackgroundColor", ContextCompat.getColor(context, storage.getColor(appWidgetId).colorRes))
        // Clears the container before the buttons are added, so each update shows exactly the
        // stored list. With no shortcuts stored, the widget shows only its colour.
        views.removeAllViews(R.id.widgetShortcuts)
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component
        storage.getShortcuts(appWidgetId).forEachIndexed { index, shortcut ->
            val item = RemoteViews(context.packageName, R.layout.widget_shortcut_item)
            item.setTextViewText(R.id.widgetShortcutTitle, shortcut.title)
            // An explicit VIEW intent sent to the app's launch activity, carrying the shortcut's
            // page URL as its data.
            val open = Intent(Intent.ACTION_VIEW, Uri.parse(shortcut.url)).setComponent(launcher)
            // Each button needs its own request code, or PendingIntent would reuse one intent for
            // all of them. For example, widget 7's third shortcut gets 7 * 10 + 2 = 72, and
            // FLAG_UPDATE_CURRENT refreshes its URL on later updates.
            item.setOnClickPendingIntent(
                R.id.widgetShortcutTitle,
                PendingIntent.getActivity(context, appWidgetId * 10 + index, open, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
            )
            views.addView(R.id.widgetShortcuts, item)
        }
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, views)
    }
}

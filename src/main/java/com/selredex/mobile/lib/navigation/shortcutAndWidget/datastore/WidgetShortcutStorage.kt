/*
 * Stores each widget's shortcuts as Gson JSON and its colour as the enum name, all in one private
 * preferences file. The keys are a prefix plus the widget id, such as shortcuts_7 and color_7.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** Each home-screen widget's configuration, by widget id: its chosen shortcuts and theme colour. */
class WidgetShortcutStorage(context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * A widget with nothing stored yields an empty list. The TypeToken carries the list's element
     * type, which the generic call alone would lose.
     */
    fun getShortcuts(widgetId: Int): List<ShortcutItem> =
        preferences.getString(SHORTCUTS + widgetId, null)
            ?.let { gson.fromJson<List<ShortcutItem>>(it, object : TypeToken<List<ShortcutItem>>() {}.type) }
            .orEmpty()

    fun getColor(widgetId: Int): WidgetColor =
        preferences.getString(COLOR + widgetId, null)?.let(WidgetColor::valueOf) ?: WidgetColor.GREEN

    fun save(widgetId: Int, shortcuts: List<ShortcutItem>, color: WidgetColor) {
        preferences.edit()
            .putString(SHORTCUTS + widgetId, gson.toJson(shortcuts))
            .putString(COLOR + widgetId, color.name)
            .apply()
    }

    private companion object {
        const val PREFERENCES = "widget_shortcuts"
        const val SHORTCUTS = "shortcuts_"
        const val COLOR = "color_"
    }
}

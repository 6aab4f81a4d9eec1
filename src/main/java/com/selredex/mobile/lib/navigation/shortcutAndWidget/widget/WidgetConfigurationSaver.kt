/*
 * Completes widget configuration: it reads the widget id from the launching intent, asks the view
 * model to update configuration for it, then returns the id with RESULT_OK and finishes.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.viewmodels.SingleRowWidgetConfigurationViewModel

/**
 * Saves the current widget configuration and returns the widget id as the activity result.
 */
internal class WidgetConfigurationSaver(
    private val activity: SingleRowWidgetConfigurationActivity,
    private val viewModel: SingleRowWidgetConfigurationViewModel
) {
    /**
     * Each early exit finishes the activity without calling setResult here.
     */
    suspend fun save() {
        val intent = activity.intent ?: run {
            activity.finish()
            return
        }
        val extras = intent.extras ?: run {
            activity.finish()
            return
        }
        // getInt returns 0 when the extra is absent, which equals INVALID_APPWIDGET_ID, so a
        // missing id also takes the exit below.
        val appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID)
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            activity.finish()
            return
        }

        viewModel.updateWidgetsConfiguration(appWidgetId)

        // Set the result for the widget
        val resultValue = Intent()
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Set only after the update call returns, echoing the same id back to the host.
        activity.setResult(Activity.RESULT_OK, resultValue)
        activity.finish()
    }
}

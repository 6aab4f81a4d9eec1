package com.selredex.mobile.lib.navigation.shortcutAndWidget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.WidgetShortcutStorage
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.SingleRowWidgetConfigurationActivity
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.SingleRowWidgetProvider
import com.selredex.mobile.lib.resources.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** A widget added to the home screen (Robolectric's widget host): its configuration screen, then the widget. */
@RunWith(RobolectricTestRunner::class)
class ShortcutWidgetTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun configuringAWidgetStoresTheChosenShortcutsAndTheWidgetShowsThem() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        BuildEndpointStorage.getInstance(app).serverUrl = StubServer.start()
        val host = shadowOf(AppWidgetManager.getInstance(app))
        val widgetId = host.createWidget(SingleRowWidgetProvider::class.java, R.layout.widget_shortcuts)
        host.putWidgetInfo(widgetId, AppWidgetProviderInfo().apply { provider = ComponentName(app, SingleRowWidgetProvider::class.java) })

        ActivityScenario.launch<SingleRowWidgetConfigurationActivity>(
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, SingleRowWidgetConfigurationActivity::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        )
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Benefits").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Pay stubs").performClick()
        compose.onNodeWithText("Benefits").performClick()
        compose.onNodeWithText("Done").performSemanticsAction(SemanticsActions.OnClick)

        val widget = host.getViewFor(widgetId) as ViewGroup
        compose.waitUntil(5_000) { widget.childCount == 2 }
        assertEquals(listOf("Pay stubs", "Benefits"), WidgetShortcutStorage(app).getShortcuts(widgetId).map { it.title })
        assertEquals(listOf("Pay stubs", "Benefits"), (0 until widget.childCount).map { (widget.getChildAt(it) as TextView).text.toString() })
    }
}

/*
 * Adds a widget through Robolectric's app widget host, runs its Compose configuration screen
 * against the stub server, and follows a tap on the finished widget all the way to the portal
 * page. The flow goes in this order: choose two shortcuts and press Done, check that the storage
 * and the redrawn widget agree on their order, then tap the second shortcut and walk the started
 * intents through SplashActivity and TetherActivity to WebActivity. The order of the taps on the
 * shortcuts is the order that is stored, shown and checked.
 */
package com.selredex.mobile.lib.navigation.shortcutAndWidget

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.selredex.mobile.ess.launcher.SplashActivity
import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.localendpoint.storage.BuildEndpointStorage
import com.selredex.mobile.lib.localendpoint.storage.LocalBuildConfigSetting
import com.selredex.mobile.lib.navigation.shortcutAndWidget.datastore.WidgetShortcutStorage
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.SingleRowWidgetConfigurationActivity
import com.selredex.mobile.lib.navigation.shortcutAndWidget.widget.SingleRowWidgetProvider
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.testing.AppLogin
import com.selredex.mobile.pushnotifications.ui.TetherActivity
import com.selredex.mobile.web.ui.WebActivity
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.server.StubServer
import java.time.Duration

/** A widget added to the home screen (Robolectric's widget host): its configuration screen, then the widget and a tap on it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")   // a phone's screen: the chosen shortcuts' row leaves the list room
class ShortcutWidgetTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun configuringAWidgetStoresTheChosenShortcutsAndTheWidgetShowsThem() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val server = StubServer.start()
        // The server URL returned by start is reused below to build the expected portal address.
        BuildEndpointStorage.getInstance(app).serverUrl = server
        AppLogin.reset()
        AppLogin.employee("ann", "secret1", "1234")   // a session: the widget's tap opens its page on the portal
        LocalBuildConfigSetting.createInstance(app).markAsSet()   // the splash goes on past the endpoint screen
        // the default view-model factory keeps the Application of the first test in this JVM that made it (a device has one)
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        SessionStorageFactory.createInstance().setIsIncognito(false)
        // The shadow manager acts as the widget host: it creates the widget from the widget
        // layout, and the provider info registered next lets the configuration screen and the
        // widget refresh find the provider.
        val host = shadowOf(AppWidgetManager.getInstance(app))
        val widgetId = host.createWidget(SingleRowWidgetProvider::class.java, R.layout.widget_shortcuts)
        host.putWidgetInfo(widgetId, AppWidgetProviderInfo().apply { provider = ComponentName(app, SingleRowWidgetProvider::class.java) })

        // Launched for a result so that the RESULT_OK set when Done is pressed can be read back.
        val scenario = ActivityScenario.launchActivityForResult<SingleRowWidgetConfigurationActivity>(
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(app, SingleRowWidgetConfigurationActivity::class.java)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        )
        repeat(1200) {   // the server's shortcuts (bounded; the looper's clock runs too)
            // The loop only stops idling once "Benefits" exists; after that the remaining rounds
            // do nothing, and if the text never appears, onNodeWithText below fails.
            if (compose.onAllNodesWithText("Benefits").fetchSemanticsNodes().isEmpty()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); Thread.sleep(25) }
        }
        // Pay stubs is tapped before Benefits, and that tap order is the order asserted in storage
        // and in the widget row.
        compose.onNodeWithText("Pay stubs").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Benefits").performSemanticsAction(SemanticsActions.OnClick)
        compose.onNodeWithText("Done").performSemanticsAction(SemanticsActions.OnClick)
        repeat(200) {   // stored, then the widget redrawn
            // Waits until the widget's row has at least two child views, meaning the stored
            // shortcuts have been drawn.
            if ((host.getViewFor(widgetId)?.findViewById<ViewGroup>(R.id.widgetShortcuts)?.childCount ?: 0) < 2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); Thread.sleep(25) }
        }

        assertEquals(listOf("Pay stubs", "Benefits"), WidgetShortcutStorage(app).getShortcuts(widgetId).map { it.title })
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        val row = host.getViewFor(widgetId).findViewById<ViewGroup>(R.id.widgetShortcuts)!!
        assertEquals(listOf("Pay stubs", "Benefits"), (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString() })

        row.getChildAt(1).performClick()   // the tap opens the app's start with the shortcut's page
        // The widget's click is started from the application context, so the intent is read from
        // the application's shadow, not an activity's.
        val open = shadowOf(app).nextStartedActivity
        val splash = Robolectric.buildActivity(SplashActivity::class.java, open).setup().get()
        val tether = Robolectric.buildActivity(TetherActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // The tether screen starts the portal and finishes itself, so its intent is read only once
        // it is finishing.
        AppLogin.waitFor { tether.isFinishing }
        val portal = Robolectric.buildActivity(WebActivity::class.java, shadowOf(tether).nextStartedActivity).setup().get()
        // The second child, Benefits, leads to the server URL plus its page path.
        assertEquals(server + "web.php/app/benefits", shadowOf(portal.findViewById<WebView>(R.id.ess_view)).lastLoadedUrl)
        AppLogin.reset()   // the in-memory session outlives the test in this JVM
    }
}

/*
 * Follows the mileage tracker help entry from the settings help list to the manual screen. After a
 * login, HelpOptionsActivity is built and its Compose entry is clicked through its semantics
 * action. The started intent is checked for its action and resolved class before HelpPageActivity
 * is built from it. The node helper finds Compose roots in the view tree and searches their
 * semantics, so no compose test rule is needed. The manual must be copied byte for byte to the
 * cache, show its page counter and finish on Back.
 */
package com.selredex.mobile.mileagetracker

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.mileagetracker.MileageTrackerTestHost.app
import com.selredex.mobile.mileagetracker.helpmenu.plugin.ui.HelpPageActivity
import com.selredex.mobile.settings.help.ui.HelpOptionsActivity
import com.selredex.mobile.testing.AppLogin
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The help manual, opened from the settings' help list (the settings home's Help) after a tracker user's login. */
@RunWith(RobolectricTestRunner::class)
class HelpPageTest {

    @Before
    fun setUp() = MileageTrackerTestHost.setUp()

    /** The Compose node of [activity] that shows [text] (or is described by it). */
    private fun node(activity: Activity, text: String): SemanticsNode {
        // Collects every view that is a Compose root, depth first, because Compose content may sit
        // at several places inside ordinary views.
        fun roots(v: View): List<RootForTest> =
            listOfNotNull(v as? RootForTest) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        // Matches a node whose text list holds exactly the wanted text, or whose content
        // description list contains it. A node is tested before its children, and the first hit
        // wins.
        fun find(n: SemanticsNode): SemanticsNode? =
            if (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true) n
            else n.children.firstNotNullOfOrNull { find(it) }
        // Searches roots in view-tree order and stops at the first match. No match anywhere fails
        // the test, naming the missing text.
        return roots(activity.window.decorView).firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) }
            ?: throw AssertionError("no '$text' on screen")
    }

    @Test
    fun theTrackersHelpEntryOpensTheManualAtItsFirstPage() {
        AppLogin.employee("mia", "secret4", "5678")
        val help = Robolectric.buildActivity(HelpOptionsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Invokes the node's click semantics action directly, so the click handler runs without a
        // touch event.
        node(help, "Mileage tracker help").config[SemanticsActions.OnClick].action!!.invoke()

        val opened = shadowOf(help).nextStartedActivity
        assertEquals(Actions.HELP_PAGE, opened.action)
        assertEquals(HelpPageActivity::class.java.name, app.packageManager.resolveActivity(opened, 0)!!.activityInfo.name)
        val manual = Robolectric.buildActivity(HelpPageActivity::class.java, opened).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // the bundled manual, copied to the cache for the renderer, shown at page 1 of its 1
        assertArrayEquals(app.assets.open("MileageTrackerHelpManual.pdf").readBytes(), File(app.cacheDir, "MileageTrackerHelpManual.pdf").readBytes())
        // Finding "1 / 1" is itself the assertion, since node throws when the text is absent.
        node(manual, "1 / 1")
        node(manual, "Back").config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(manual.isFinishing)
    }
}

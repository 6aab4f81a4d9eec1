/*
 * Opens MileageTrackerSettingsActivity with the intent Actions gives and works its preferences as
 * a user would. The tests click them, type into the preference's dialog and read the message
 * dialog that comes up. Each test then checks that the stored default shared preference is left
 * unchanged. A last test turns the trip-optimization wizard before pressing its final step.
 */
package com.selredex.mobile.mileagetracker

import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.preference.EditTextPreference
import androidx.preference.PreferenceManager
import androidx.preference.SwitchPreferenceCompat
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.selredex.mobile.lib.navigation.domain.Actions
import com.selredex.mobile.mileagetracker.MileageTrackerTestHost.app
import com.selredex.mobile.mileagetracker.activity.MileageTrackerSettingsActivity
import com.selredex.mobile.mileagetracker.fragments.MileageTrackerSettingsFragment
import com.selredex.mobile.mileagetracker.tripoptimization.ui.TripOptimizationActivity
import com.selredex.mobile.mileagetracker.tripoptimization.ui.TripOptimizationViewModel
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The mileage tracker's settings, opened by the action the settings home sends. */
@RunWith(RobolectricTestRunner::class)
class MileageTrackerSettingsActivityTest {

    @Before
    fun setUp() = MileageTrackerTestHost.setUp()

    /**
     * The fragment is taken inside onActivity, which runs on the main thread; single() fails if
     * there is no settings fragment or there are several.
     */
    private fun openSettings(): MileageTrackerSettingsFragment {
        lateinit var fragment: MileageTrackerSettingsFragment
        ActivityScenario.launch<MileageTrackerSettingsActivity>(Actions.getMileageTrackerSettingsIntent()).onActivity {
            fragment = it.supportFragmentManager.fragments.filterIsInstance<MileageTrackerSettingsFragment>().single()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the device has been up long enough for a first change
        return fragment
    }

    /**
     * The text comes from the message view of the most recently shown dialog.
     */
    private fun shownMessage() = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.custom_message)!!.text.toString()

    @Test
    fun aSpeedThresholdOutsideItsRangeIsRefused() {
        val fragment = openSettings()
        // The preference is looked up by the key kept in the string resources, the same key the
        // stored value is read under.
        val speed = fragment.findPreference<EditTextPreference>(app.getString(R.string.pref_start_resume_end_trip_speed_threshold))!!
        speed.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // An EditTextPreference opens its dialog as a DialogFragment in the settings fragment's
        // parent manager; only one is expected.
        val dialog = fragment.parentFragmentManager.fragments.filterIsInstance<DialogFragment>().single().dialog as AlertDialog
        dialog.findViewById<EditText>(android.R.id.edit)!!.setText("40")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The message is formatted with the range 5 to 30, and 40 lies above it.
        assertEquals(app.getString(R.string.speed_invalid_input_message, 5, 30), shownMessage())
        // The refused 40 is never written; the value stored before the click, "10", stays.
        assertEquals("10", PreferenceManager.getDefaultSharedPreferences(app).getString(speed.key, null))
    }

    @Test
    fun autoTrackingStaysOffWhileDeveloperOptionsAreOn() {
        // The global developer-options flag is set before the screen opens, so the check already
        // sees it on.
        Settings.Global.putInt(app.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        val fragment = openSettings()
        val autoTracking = fragment.findPreference<SwitchPreferenceCompat>(app.getString(R.string.pref_auto_tracking))!!
        autoTracking.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(app.getString(R.string.disable_developer_options), shownMessage())
        // Both the switch and the stored value stay false after the click.
        assertFalse(autoTracking.isChecked)
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean(autoTracking.key, false))
    }

    @Test
    fun theOptimizationWizardsDoneClosesTheTurnedScreen() {
        // recreate() runs onCreate again, which clears the view model's steps and builds them for
        // the new screen, so the last step's button acts on the turned screen and not on the
        // destroyed one.
        val wizard = Robolectric.buildActivity(TripOptimizationActivity::class.java).setup().recreate().get()
        ViewModelProvider(wizard)[TripOptimizationViewModel::class.java].items.last().value.buttonClickListener.onClick()
        assertTrue(wizard.isFinishing)
    }
}

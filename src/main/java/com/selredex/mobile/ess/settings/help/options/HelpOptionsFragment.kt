/*
 * Builds the help menu from the help_preferences XML and then adjusts its entries. The mileage
 * tracker help entry is removed when mileage tracker authorization has expired; otherwise, tapping
 * it opens a help viewer. The contact entry starts ContactOptionsActivity, and the two app help
 * entries are always removed. onCreate must inflate the XML before setPreferences runs, because
 * every lookup searches the inflated screen.
 */
package com.selredex.mobile.ess.settings.help.options

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceFragment
import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.settings.help.contact.ContactOptionsActivity
import com.selredex.mobile.mileagetracker.helpmenu.plugin.ui.HelpPageViewerFactory
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.lib.extensions.findPreference
import com.selredex.mobile.lib.extensions.setSafeOnPreferenceClickListener

class HelpOptionsFragment : PreferenceFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This inflation must come before setPreferences, since each findPreference call there
        // searches the screen that this call fills.
        addPreferencesFromResource(R.xml.help_preferences)
        setPreferences()
    }

    private fun setPreferences() {
        setMileageTracker()
        setContactUs()
        setAppHelp()
    }

    private fun setMileageTracker() {
        val factory = MileageTrackerAccessServiceFactory.getInstance(activity)
        // When authorization has expired, the entry is hidden from the root screen. Otherwise it
        // keeps its place and gets a click handler.
        val isAuthExpired = factory.isAuthorizationExpired

        if (isAuthExpired) {
            val pref = findPreference(R.string.pref_mileage_tracker_help)
            preferenceScreen.removePreference(pref)
        } else {
            val pref = findPreference(R.string.pref_mileage_tracker_help)
            pref.setSafeOnPreferenceClickListener {
                val pageThing = HelpPageViewerFactory.getInstance(activity)
                pageThing.viewHelpFile()
                // Returning true marks the click as handled.
                true
            }
        }
    }

    private fun setContactUs() {
        findPreference(R.string.pref_contact_us).setSafeOnPreferenceClickListener {
            startActivity(Intent(activity.applicationContext, ContactOptionsActivity::class.java))
            true
        }
    }

    private fun setAppHelp() {
        val essHelp = findPreference(R.string.pref_ess_help)
        val clientHelp = findPreference(R.string.pref_client_help)

        // Both entries are removed unconditionally, so neither ever appears in this menu.
        preferenceScreen.removePreference(essHelp)
        preferenceScreen.removePreference(clientHelp)
    }
}

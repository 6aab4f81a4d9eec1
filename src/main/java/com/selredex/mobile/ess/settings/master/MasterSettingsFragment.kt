/*
 * Builds the top-level settings screen from the master_settings XML. It wires entries to open the
 * help, about, account and mileage tracker settings activities. Entries are hidden based on
 * mileage tracker authorization and a feature flag, and the app version summary is filled in.
 * setPreferences first looks up the general category group, which every later removal goes
 * through. That lookup must run before the set* calls.
 */
package com.selredex.mobile.ess.settings.master

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceFragment
import android.preference.PreferenceGroup
import com.selredex.mobile.ess.R
import com.selredex.mobile.ess.settings.about.AboutActivity
import com.selredex.mobile.ess.settings.account.AccountSettingsActivity
import com.selredex.mobile.ess.settings.help.options.HelpOptionsActivity
import com.selredex.mobile.mileagetracker.activity.MileageTrackerSettingsActivity
import com.selredex.mobile.lib.mileagetracker.data.factory.MileageTrackerAccessServiceFactory
import com.selredex.mobile.shared.account.storage.feature.FeatureFlagStorageFactory
import com.selredex.mobile.lib.extensions.findPreference

class MasterSettingsFragment : PreferenceFragment() {

    /**
     * This is assigned in setPreferences before any set* method uses it. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var generalSettingsGroup: PreferenceGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.master_settings)
        setPreferences()
    }

    private fun setPreferences() {
        // The cast throws ClassCastException if this key resolves to a preference that is not a
        // group.
        generalSettingsGroup = findPreference(R.string.pref_category_general) as PreferenceGroup

        setMileageTracker()
        setHelp()
        setAbout()
        setAccountManagement()
        setAppSettings()
    }

    private fun setMileageTracker() {
        val pref = findPreference(R.string.pref_mileage_tracker_settings)
        val factory = MileageTrackerAccessServiceFactory.getInstance(activity)

        // When authorization has expired, the entry is removed from the general group. Otherwise,
        // tapping it opens MileageTrackerSettingsActivity.
        if (factory.isAuthorizationExpired) {
            generalSettingsGroup.removePreference(pref)
        } else {
            pref.setOnPreferenceClickListener {
                startActivity(Intent(activity.applicationContext, MileageTrackerSettingsActivity::class.java))
                true
            }
        }
    }

    private fun setHelp() {
        findPreference(R.string.pref_help).setOnPreferenceClickListener {
            startActivity(Intent(activity.applicationContext, HelpOptionsActivity::class.java))
            true
        }
    }

    private fun setAbout() {
        findPreference(R.string.pref_about).setOnPreferenceClickListener {
            startActivity(Intent(activity.applicationContext, AboutActivity::class.java))
            true
        }
    }

    private fun setAccountManagement() {
        val pref = findPreference(R.string.pref_account_management)
        val factory = FeatureFlagStorageFactory.createInstance(activity)

        // The account management entry stays only while isClRedesignFlagEnabled is true. When the
        // flag is false, the entry is removed from the general group.
        if (factory.isClRedesignFlagEnabled) {
            pref.setOnPreferenceClickListener {
                startActivity(Intent(activity.applicationContext, AccountSettingsActivity::class.java))
                true
            }
        } else {
            generalSettingsGroup.removePreference(pref)
        }
    }

    private fun setAppSettings() {
        val appVersion = findPreference(R.string.pref_app_version)
        // The version summary is a literal string. Showing a different version requires editing
        // this line.
        appVersion.summary = "4.1.3"

        val pref1 = findPreference(R.string.pref_client_settings)
        val pref2 = findPreference(R.string.pref_ess_settings)

        // Both entries are removed unconditionally, so neither ever appears on this screen.
        generalSettingsGroup.removePreference(pref1)
        generalSettingsGroup.removePreference(pref2)
    }
}

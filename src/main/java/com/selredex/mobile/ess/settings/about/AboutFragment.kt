/*
 * Shows a preference screen inflated from an XML resource, wires two of its entries to open fixed
 * web pages in an external app, and takes a third entry off the screen. onCreate inflates the
 * preferences before calling setPreferences, so every lookup there finds an inflated entry. Each
 * click handler returns true to mark the click as handled.
 */
package com.selredex.mobile.ess.settings.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceFragment
import com.selredex.mobile.ess.R
import com.selredex.mobile.lib.extensions.findPreference
import com.selredex.mobile.lib.extensions.setSafeOnPreferenceClickListener

class AboutFragment : PreferenceFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        addPreferencesFromResource(R.xml.about_preferences)

        setPreferences()
    }

    private fun setPreferences() {
        val termsOfUsePreference = findPreference(R.string.pref_terms_of_use)
        val privacyPolicyPreference = findPreference(R.string.pref_privacy_policy)

        termsOfUsePreference.setSafeOnPreferenceClickListener {
            viewInDeviceBrowser("https://www.employer.example/terms-of-use.php")
            true
        }

        privacyPolicyPreference.setSafeOnPreferenceClickListener {
            viewInDeviceBrowser("https://www.employer.example/privacy.php")
            true
        }

        // The entry is removed from the root screen, which only finds it if it is a direct child
        // there.
        preferenceScreen.removePreference(findPreference(R.string.pref_third_party_notices))
    }

    private fun viewInDeviceBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        // SINGLE_TOP reuses the target activity when it is already on top instead of stacking
        // another copy.
        intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP

        // If no installed app can handle ACTION_VIEW for the URL, startActivity throws
        // ActivityNotFoundException.
        startActivity(intent)
    }
}

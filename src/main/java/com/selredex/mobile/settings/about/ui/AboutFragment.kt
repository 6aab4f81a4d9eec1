/*
 * Shows the About settings screen from a preference XML resource and makes the terms-of-use and
 * privacy-policy entries open web pages. A tap goes through viewInDeviceBrowser, which hands the
 * URL to DeviceBrowserViewerUseCase with this fragment as its Presenter. The fragment then gets
 * the outcome back through the two Presenter methods: launchBrowser starts a view intent, and
 * showNoDefaultBrowserEnabledError shows a snackbar.
 */
package com.selredex.mobile.settings.about.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.google.android.material.snackbar.Snackbar
import com.selredex.mobile.lib.appinfo.resourceprovider.resourceProvider
import com.selredex.mobile.lib.extensions.findPreference
import com.selredex.mobile.lib.extensions.setSafeOnPreferenceClickListener
import com.selredex.mobile.lib.util.defaultbrowser.DeviceBrowserViewerUseCase
import com.selredex.mobile.settings.R

class AboutFragment : PreferenceFragmentCompat(), DeviceBrowserViewerUseCase.Presenter {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.about_preferences)
        // Must run after the XML is loaded, because the lookups below find preferences by key
        // within that hierarchy.
        setPreferences()
    }

    private fun setPreferences() {
        val preferenceTermsOfUsePreference = findPreference<Preference>(com.selredex.mobile.lib.resources.R.string.pref_terms_of_use)
        val preferenceProvacyPolicy = findPreference<Preference>(com.selredex.mobile.lib.resources.R.string.pref_privacy_policy)

        preferenceTermsOfUsePreference?.setSafeOnPreferenceClickListener {
            viewInDeviceBrowser("https://www.vendor.example/terms-of-use.php")
            true
        }

        preferenceProvacyPolicy?.setSafeOnPreferenceClickListener {
            viewInDeviceBrowser("https://www.vendor.example/privacy.php")
            true
        }

        // Removes the third-party notices entry so that it does not appear on this screen.
        preferenceScreen.removePreference(findPreference(com.selredex.mobile.lib.resources.R.string.pref_third_party_notices))
    }

    private fun viewInDeviceBrowser(url: String) {
        // Does nothing once the fragment is detached, because activity is then null and no use
        // case is created.
        activity?.run {
            DeviceBrowserViewerUseCase.Factory.createInstance(this, this@AboutFragment).apply {
                tryOpeningInBrowser(url)
            }
        }
    }

    override fun showNoDefaultBrowserEnabledError() {
        // If the fragment has no view, the error is dropped without any message.
        view?.also { view ->
            val message = resourceProvider.getString(
                com.selredex.mobile.lib.resources.R.string.no_browser_enabled_snackbar_message
            )
            Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun launchBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            `data` = Uri.parse(url)
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
        startActivity(intent)
    }
}

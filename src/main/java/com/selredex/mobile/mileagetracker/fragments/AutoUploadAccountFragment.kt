/*
 * Lets the user choose which stored token account auto-uploads, by filling a list preference from
 * token storage. onCreate loads the preference screen, gets storage from the factory, fills the
 * list, then attaches a listener that saves each new choice through saveAutoUploadAccount. During
 * setup, a list value that does not match the stored auto-upload account's display name is
 * replaced by the first entry, which is also saved.
 */
package com.selredex.mobile.mileagetracker.fragments

import android.os.Bundle
import android.preference.ListPreference
import android.preference.Preference
import android.preference.PreferenceFragment

import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.MileageTrackerTokenStorage
import com.selredex.mobile.mileagetracker.mileagetrackertoken.storage.MileageTrackerTokenStorageFactory

class AutoUploadAccountFragment: PreferenceFragment() {
    private lateinit var accountToAutoUpload: ListPreference
    private lateinit var mileageTrackerTokenStorage: MileageTrackerTokenStorage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.auto_sync_account_preferences)

        mileageTrackerTokenStorage = MileageTrackerTokenStorageFactory.createInstance()

        accountToAutoUpload = findPreference(getString(R.string.pref_account_to_auto_upload)) as ListPreference
        setupAccountToUploadValues()

        accountToAutoUpload.onPreferenceChangeListener = object: Preference.OnPreferenceChangeListener {
            override fun onPreferenceChange(preference: Preference?, o: Any?): Boolean {
                // The saved text is the chosen entry value; Kotlin renders a null value as "null".
                mileageTrackerTokenStorage.saveAutoUploadAccount(o.toString())
                return true
            }
        }
    }

    private fun setupAccountToUploadValues() {
        // One entry per stored token, with colons shown as " - ", so "home:main" becomes "home -
        // main".
        val entries: Array<CharSequence> = mileageTrackerTokenStorage.findAllTokens().mapIndexed { index, mileageTrackerToken ->
            mileageTrackerToken.displayName.replace(":", " - ")
        }.toTypedArray()

        accountToAutoUpload.entries = entries
        // Values equal labels, so the saved choice is this reworked display name rather than the
        // token id.
        accountToAutoUpload.entryValues = entries

        // Explicitly set the value to the first entry (and save it as the auto-upload value!)
        // if no value is set yet, or it no longer matches the stored auto-upload account.
        if (accountToAutoUpload.value == null || accountToAutoUpload.value != mileageTrackerTokenStorage.findAutoUploadAccount()?.displayName) {
            accountToAutoUpload.setValueIndex(0)
            mileageTrackerTokenStorage.saveAutoUploadAccount(entries[0].toString())
        }
    }

}

/*
 * A Hilt-injected settings activity titled with the preferred landing page label. On first
 * creation it puts a PreferredLandingSettingsFragment into the content view.
 */
package com.selredex.mobile.settings.account.ui

import android.os.Bundle
import com.selredex.mobile.lib.appinfo.domain.locale.SettingsActivity
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.util.activity.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/** Settings' preferred landing and login method screen: hosts PreferredLandingSettingsFragment. */
@AndroidEntryPoint(BaseActivity::class)
class PreferredLandingSettingsActivity : Hilt_PreferredLandingSettingsActivity(R.string.settings_preferred_landing_page_label), SettingsActivity {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, because the fragment manager restores the fragment and a second
        // replace would build a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, PreferredLandingSettingsFragment()).commit()
        }
    }
}

/*
 * A Hilt-injected settings activity titled with the quick login label. On first creation it puts a
 * QuickLoginSettingsToggleFragment into the content view.
 */
package com.selredex.mobile.settings.account.ui

import android.os.Bundle
import com.selredex.mobile.lib.appinfo.domain.locale.SettingsActivity
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.util.activity.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/** Settings' quick-login switch screen: hosts QuickLoginSettingsToggleFragment. */
@AndroidEntryPoint(BaseActivity::class)
class QuickLoginSettingsToggleActivity : Hilt_QuickLoginSettingsToggleActivity(R.string.settings_quick_login_label), SettingsActivity {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, because the fragment manager restores the fragment and a second
        // replace would build a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, QuickLoginSettingsToggleFragment()).commit()
        }
    }
}

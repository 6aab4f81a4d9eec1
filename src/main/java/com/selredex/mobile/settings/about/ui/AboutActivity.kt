/*
 * A Hilt-injected settings activity titled with the About label. On first creation it puts an
 * AboutFragment into the content view.
 */
package com.selredex.mobile.settings.about.ui

import android.os.Bundle
import com.selredex.mobile.lib.appinfo.domain.locale.SettingsActivity
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.util.activity.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/** Settings' About screen: hosts AboutFragment. */
@AndroidEntryPoint(BaseActivity::class)
class AboutActivity : Hilt_AboutActivity(R.string.settings_about_label), SettingsActivity {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, because the fragment manager restores the fragment and a second
        // replace would build a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, AboutFragment()).commit()
        }
    }
}

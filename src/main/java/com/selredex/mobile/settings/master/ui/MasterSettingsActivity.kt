package com.selredex.mobile.settings.master.ui

import android.os.Bundle
import com.selredex.mobile.lib.appinfo.domain.locale.SettingsActivity
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.util.activity.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/** The settings home (action com.selredex.mobile.ess.showmastersettings): hosts MasterSettingsFragment. */
@AndroidEntryPoint(BaseActivity::class)
class MasterSettingsActivity : Hilt_MasterSettingsActivity(R.string.settings), SettingsActivity {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, MasterSettingsFragment()).commit()
        }
    }
}

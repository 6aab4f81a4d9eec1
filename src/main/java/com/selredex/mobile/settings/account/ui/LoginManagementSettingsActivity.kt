/*
 * A Hilt-injected settings activity titled with the login management label. On first creation it
 * puts a LoginManagementSettingsFragment into the content view.
 */
package com.selredex.mobile.settings.account.ui

import android.os.Bundle
import com.selredex.mobile.lib.appinfo.domain.locale.SettingsActivity
import com.selredex.mobile.lib.resources.R
import com.selredex.mobile.lib.util.activity.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

/** Settings' login management screen: hosts LoginManagementSettingsFragment. */
@AndroidEntryPoint(BaseActivity::class)
class LoginManagementSettingsActivity : Hilt_LoginManagementSettingsActivity(R.string.settings_login_management_label), SettingsActivity {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped on recreation, because the fragment manager restores the fragment and a second
        // replace would build a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, LoginManagementSettingsFragment()).commit()
        }
    }
}

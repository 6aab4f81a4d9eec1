/*
 * Puts the settings fragment in as the activity's whole content.
 */
package com.selredex.mobile.mileagetracker.activity

import android.os.Bundle
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.fragments.MileageTrackerSettingsFragment

/**
 * The mileage tracker's settings (action com.selredex.mobile.mileagetracker.settings, from the
 * settings home): hosts MileageTrackerSettingsFragment.
 */
class MileageTrackerSettingsActivity : BaseActivity(R.string.mileage_tracker) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and replacing it would discard the restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, MileageTrackerSettingsFragment()).commit()
        }
    }
}

/*
 * Builds a MileageTrackerBottomNavBarHelper for an activity from that activity's support fragment
 * manager, the item id to select first, a session storage and the base URL storage.
 */
package com.selredex.mobile.mileagetracker.navbar

import androidx.fragment.app.FragmentActivity

import com.selredex.mobile.lib.auth.session.data.storage.SessionStorageFactory
import com.selredex.mobile.lib.network.data.SessionBaseUrlStorage
import com.selredex.mobile.lib.network.domain.BaseUrlStorage

internal object MileageTrackerBottomNavBarHelperFactory {

    @Suppress("CAST_NEVER_SUCCEEDS")
    @JvmStatic
    fun createInstance(activity: FragmentActivity, defaultItemId: Int): MileageTrackerBottomNavBarHelper {
        // The base URL storage is cast to BaseUrlStorage, and Kotlin checks that cast at runtime.
        return MileageTrackerBottomNavBarHelper(
            activity,
            activity.supportFragmentManager,
            defaultItemId,
            SessionStorageFactory.createInstance(),
            SessionBaseUrlStorage.getInstance() as BaseUrlStorage
        )
    }
}

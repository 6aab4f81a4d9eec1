/*
 * Fills a BottomNavigationView with three items and routes taps on them. The tracker and history
 * items start their activity, reusing one already in the task. The account item opens a bottom
 * sheet over the current screen. Every branch except the current screen's own item returns false,
 * so the highlighted item stays the one for the screen in use.
 */
package com.selredex.mobile.mileagetracker.navbar

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.selredex.mobile.lib.auth.session.domain.storage.SessionStorage
import com.selredex.mobile.lib.network.domain.BaseUrlStorage
import com.selredex.mobile.lib.resources.R as ResourcesR
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.tracking.plugin.ui.TrackingActivity
import com.selredex.mobile.mileagetracker.viewtriphistory.ViewTripHistoryActivity
import com.selredex.mobile.shared.account.navigation.AccountsBottomSheetFragment
import com.selredex.mobile.lib.models.AccountType

/**
 * The mileage tracker's bottom bar: the tracker, the trip history and the accounts sheet. The
 * screen's own item ([defaultItemId]) starts selected; the others open their screen.
 */
class MileageTrackerBottomNavBarHelper(
    private val activity: Activity,
    private val fragmentManager: FragmentManager,
    private val defaultItemId: Int,
    private val sessionStorage: SessionStorage,
    private val baseUrlStorage: BaseUrlStorage
) {

    fun buildBottomNavigationView(bottomNavigationView: BottomNavigationView) {
        bottomNavigationView.menu.apply {
            // Ids and menu order both run 1 to 3, so the bar shows tracker, history and then
            // account.
            add(0, TRACK_ITEM_ID, 1, R.string.mt_track_item).setIcon(R.drawable.ic_mt_track)
            add(0, TRIP_HISTORY_ITEM_ID, 2, R.string.mt_trip_history_item).setIcon(R.drawable.ic_mt_trip_history)
            add(0, ACCOUNT_ITEM_ID, 3, ResourcesR.string.account).setIcon(ResourcesR.drawable.ic_account)
        }
        // Set before the listener is attached, so this selection opens nothing.
        bottomNavigationView.selectedItemId = defaultItemId
        bottomNavigationView.setOnNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                // Checked first, so tapping the current screen's item reopens nothing. If
                // defaultItemId equals one of the other ids, this branch wins.
                defaultItemId -> true
                TRACK_ITEM_ID -> open(TrackingActivity::class.java)
                TRIP_HISTORY_ITEM_ID -> open(ViewTripHistoryActivity::class.java)
                ACCOUNT_ITEM_ID -> {
                    // isInMSS is true only for an MSS session, and a null base URL is passed as an
                    // empty string.
                    AccountsBottomSheetFragment.createInstance(
                        hasMileageTracker = true,
                        isInMileageTracker = true,
                        isInMSS = sessionStorage.sessionType == AccountType.MSS,
                        baseUrl = baseUrlStorage.baseUrl.orEmpty()
                    ).let { it.show(fragmentManager, it.tag) }
                    // False keeps the screen's own item highlighted while the sheet is up.
                    false
                }
                else -> false
            }
        }
    }

    private fun open(screen: Class<out Activity>): Boolean {
        // REORDER_TO_FRONT brings an existing instance of the screen forward instead of stacking a
        // new one.
        activity.startActivity(Intent(activity, screen).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        return false
    }

    companion object {
        const val TRACK_ITEM_ID = 1
        const val TRIP_HISTORY_ITEM_ID = 2
        const val ACCOUNT_ITEM_ID = 3
    }
}

/*
 * Gives ViewPager2 one TripListFragment per page. The page count is the length of the trip_type
 * string array, and each position maps to Trip.Type by ordinal, so the array's order and size must
 * match the enum's.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.selredex.mobile.lib.mileagetracker.R
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip

class TripTypePagerAdapter(fragmentActivity: FragmentActivity): FragmentStateAdapter(fragmentActivity) {
    private val titles: Array<String> = fragmentActivity.resources.getStringArray(R.array.trip_type)

    override fun getItemCount(): Int {
        return titles.size
    }

    override fun createFragment(position: Int): Fragment {
        // Throws if a position is beyond the enum's size.
        return TripListFragment.newInstance(Trip.Type.values()[position])
    }
}

/*
 * Shows the trips of one Trip.Type from the view model shared with the activity, and switches to
 * an empty-state layout when none of those trips are visible. The type comes in as an ordinal in
 * the arguments set by newInstance. onCreate reads it before onViewCreated sets up the adapter and
 * the observer, which filter by it. A button opens TrackingActivity to start a trip unless one is
 * already being tracked. On resume, the units setting is checked against the value saved at
 * creation.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.window.layout.WindowMetricsCalculator
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderContext
import com.selredex.mobile.lib.appinfo.resourceprovider.annotations.ResourceProviderModule
import com.selredex.mobile.lib.mileagetracker.domain.tracking.MileageTrackerUnitsStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.lib.view.viewbinding.viewBinding
import com.selredex.mobile.mileagetracker.databinding.FragmentTripListBinding
import com.selredex.mobile.mileagetracker.tracking.plugin.ui.TrackingActivity
import com.selredex.mobile.mileagetracker.viewtriphistory.adapter.TripRecyclerAdapter
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(Fragment::class)
@ResourceProviderContext(module = ResourceProviderModule.TimeClockAccountSpecific)
class TripListFragment :
    Hilt_TripListFragment(com.selredex.mobile.mileagetracker.R.layout.fragment_trip_list) {
    companion object {
        private const val TYPE_KEY = "type"
        private const val ACTION_START_TRIP = "com.selredex.mobile.mileagetracker.START_TRIP"

        /**
         * Stores the type as an ordinal, which onCreate turns back into a type through
         * Trip.Type.values(), so reordering the enum constants changes which type a restored
         * fragment shows.
         */
        fun newInstance(type: Trip.Type): TripListFragment {
            return TripListFragment().apply {
                arguments = Bundle().apply {
                    putInt(TYPE_KEY, type.ordinal)
                }
            }
        }
    }

    @Inject
    lateinit var mileageTrackerUnitsStorage: MileageTrackerUnitsStorage
    @Inject
    lateinit var tripStorage: ITripStorage

    private lateinit var tripType: Trip.Type
    private val viewModel: ViewTripHistoryViewModel by activityViewModels()
    private val binding by viewBinding(FragmentTripListBinding::bind)

    /**
     * Units setting saved in onCreate; onResume compares the current setting against it to decide
     * whether the rows must rebind.
     */
    private var isImperial = true

    /**
     * Null until onViewCreated installs the adapter, or when the view holds some other adapter
     * type, so callers use safe calls.
     */
    private val rvAdapter: TripRecyclerAdapter?
        get() = binding.tripsRecyclerView.adapter as? TripRecyclerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws if the fragment was created without arguments; a bundle missing
        // the key reads 0, which is the first enum type.
        tripType = Trip.Type.values()[requireArguments().getInt(TYPE_KEY)]
        isImperial = mileageTrackerUnitsStorage.isImperialUnits
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row only when the units setting differs from the value saved in onCreate,
        // since the adapter is given the units storage.
        if (isImperial != mileageTrackerUnitsStorage.isImperialUnits) {
            binding.tripsRecyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.tripsRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            itemAnimator = DefaultItemAnimator()
            adapter = TripRecyclerAdapter(viewModel, mileageTrackerUnitsStorage)
        }
        binding.newTripButton.setOnClickListener {
            // Does nothing while a trip is tracking; FLAG_ACTIVITY_CLEAR_TOP reuses an existing
            // TrackingActivity in the task rather than stacking another copy.
            if (!isTripCurrentlyTracking()) {
                startActivity(
                    Intent(
                        context,
                        TrackingActivity::class.java
                    ).apply {
                        action = ACTION_START_TRIP
                        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    }
                )
            }
        }

        observeViewModelChanges()

        // Let the empty-state scroll view fill the whole window height
        val newWindowMetrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(
            requireActivity()
        )
        binding.noTripsScrollView.layoutParams.height = newWindowMetrics.bounds.height()
    }

    private fun observeViewModelChanges() {
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // never touches a released binding.
        viewModel.tripListItems.observe(viewLifecycleOwner) { items ->
            val filteredItemMaps = items?.filter { it.type == tripType }
            // The adapter gets each item's copyOf result, and an empty list when the view model
            // holds null.
            val filteredItems = filteredItemMaps?.map { it.copyOf() } ?: mutableListOf()
            rvAdapter?.update(filteredItems)
            // Emptiness counts only non-hidden trips, so a type whose trips are all hidden still
            // shows the empty state.
            val nonHiddenItemMap = filteredItemMaps?.filterNot { it.isHidden() }
            toggleTripView(nonHiddenItemMap?.isEmpty())
        }
    }

    private fun toggleTripView(isTripListEmpty: Boolean?) {
        // A null value, which comes from a null item list, leaves both views as they were.
        isTripListEmpty?.also {
            if (it) {
                binding.tripsRecyclerView.visibility = View.GONE
                binding.noTripsLayout.visibility = View.VISIBLE
            } else {
                binding.tripsRecyclerView.visibility = View.VISIBLE
                binding.noTripsLayout.visibility = View.GONE
            }
        }
    }

    // A single stored trip that is not complete means tracking is in progress
    private fun isTripCurrentlyTracking(): Boolean {
        // Tracking means exactly one stored trip that is not complete; for example, zero trips, or
        // two trips with one of them incomplete, both return false.
        val trips = tripStorage.allTripsWithoutAssociations
        val trip =
            if (trips.isNotEmpty() && trips.size == 1) tripStorage.allTripsWithoutAssociations[0] else null
        return trip != null && !trip.isComplete
    }
}

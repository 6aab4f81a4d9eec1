/*
 * Keeps the trip list as LiveData holding mutable items, edits those items in place, then
 * reassigns the same list so observers see the change. The presenter side replaces the list
 * through refreshTripsList, reusing existing item objects by trip id, and sets the three button
 * flags from how many items are checked. Taps and long presses arrive through the click-listener
 * methods and switch between opening a trip and selection mode. markAllTrips and
 * getSelectableTrips consider only items that are not hidden and match currentType. Every update
 * writes value directly, so calls must come from the main thread.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.lib.network.domain.NetworkConnectivityHelper
import com.selredex.mobile.mileagetracker.viewtriphistory.adapter.TripListClickListener
import com.selredex.mobile.mileagetracker.viewtriphistory.application.ViewTripHistoryPresenter
import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripListItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The trip history's state, shared by the screen and its two trip lists: a tap opens a trip, or
 * (once a long press has turned on the check boxes) selects it for the bar's actions.
 */
@HiltViewModel
class ViewTripHistoryViewModel @Inject constructor(private var networkConnectivityHelper: NetworkConnectivityHelper) : ViewModel(),
    ViewTripHistoryPresenter, TripListClickListener {

    val tripListItems: MutableLiveData<List<TripListItem>> = MutableLiveData()
    val deleteButtonEnabled = MutableLiveData<Boolean>()
    val mergeButtonEnabled = MutableLiveData<Boolean>()
    val syncButtonEnabled = MutableLiveData<Boolean>()
    val filterSpinnerInUse = MutableLiveData<Boolean>()
    val currentType = MutableLiveData<Trip.Type>()
    val deleteTripsModeEnabled = MutableLiveData<Boolean>()
    val isSyncing = MutableLiveData<Boolean>()
    /**
     * Holds the id to open after a tap outside selection mode; as LiveData it keeps that id until
     * written again.
     */
    val tripToOpen = MutableLiveData<String?>()

    init {
        // Starts on business trips, so markAllTrips and getSelectableTrips match business items
        // until currentType changes.
        currentType.value = Trip.Type.BUSINESS
    }

    /**
     * Shows or hides every check box and clears every check either way, so entering or leaving
     * selection mode starts with nothing selected.
     */
    fun setCheckboxVisibility(visibility: Boolean) {
        tripListItems.value?.run {
            for (tripListItem in this) {
                tripListItem.apply {
                    isDisplayCheckbox = visibility
                    checked = false
                }
            }
        }
        // Reassigning the same list is what notifies observers of the in-place edits, since
        // LiveData dispatches on every set.
        tripListItems.value = tripListItems.value
    }

    /**
     * Checks each item with a matching id, whatever its hidden state or type; does nothing if no
     * list is set.
     */
    fun selectTrip(trip: TripListItem) {
        tripListItems.value?.run {
            for (tripListItem in this) {
                if (tripListItem.tripId == trip.tripId) {
                    tripListItem.checked = true
                }
            }
        }
        tripListItems.value = tripListItems.value
    }

    fun deselectTrip(trip: TripListItem) {
        tripListItems.value?.run {
            for (tripListItem in this) {
                if (tripListItem.tripId == trip.tripId) {
                    tripListItem.checked = false
                }
            }
        }
        tripListItems.value = tripListItems.value
    }

    /**
     * Example: two business items, one hidden, currentType BUSINESS; markAllTrips(true) checks
     * only the visible one and unchecks the hidden one and all others.
     */
    fun markAllTrips(checked: Boolean) {
        tripListItems.value?.run {
            for (tripListItem in this) {
                if (!tripListItem.isHidden && tripListItem.type == currentType.value) {
                    tripListItem.checked = checked
                } else {
                    tripListItem.checked = false
                }
            }
        }
        tripListItems.value = tripListItems.value
    }

    /**
     * Returns an empty list when no list has been set.
     */
    fun getSelectableTrips(): List<TripListItem> {
        return tripListItems.value?.filter { tripListItem: TripListItem  ->
            return@filter !tripListItem.isHidden && tripListItem.type == currentType.value
        } ?: mutableListOf()
    }

    /**
     * Compares every item with every trip passed in; checked flags are left untouched.
     */
    fun hideTrips(trips: List<TripListItem>) {
        tripListItems.value?.run {
            for (tripListItem in this) {
                for (trip in trips) {
                    if (trip.tripId == tripListItem.tripId) {
                        tripListItem.isHidden = true
                    }
                }
            }
        }
        tripListItems.value = tripListItems.value
    }

    /**
     * Unhides every item without changing its checked flag.
     */
    fun showAllTrips() {
        tripListItems.value?.run {
            for (tripListItem in this) {
                tripListItem.isHidden = false
            }
        }
        tripListItems.value = tripListItems.value
    }

    /**
     * Counts any checked item, whatever its hidden state or type; this count drives the three
     * button flags below.
     */
    fun getSelectedTrips(): List<TripListItem> {
        return tripListItems.value?.filter { tripListItem: TripListItem  ->
            return@filter tripListItem.checked
        } ?: mutableListOf()
    }

    /**
     * Keeps tripList's order; an item already held for a trip's id is reused and refilled through
     * setTripData, otherwise TripListItem(false, false) is created. Items whose trips are missing
     * from tripList are dropped.
     */
    override fun refreshTripsList(tripList: List<Trip>, filterSpinnerInUse: Boolean) {
        val newTripListItemList: MutableList<TripListItem> = ArrayList()

        for (newTrip in tripList) {
            val existingTripListItem: TripListItem? = tripListItems.value?.find { t: TripListItem -> t.tripId == newTrip.id }
            val newTripListItem: TripListItem = existingTripListItem ?: TripListItem(false,false)
            newTripListItem.setTripData(newTrip)

            newTripListItemList.add(newTripListItem)
        }

        tripListItems.value = newTripListItemList
        this.filterSpinnerInUse.value = filterSpinnerInUse
    }

    /**
     * A true argument only allows enabling; the button turns on when at least one item is checked.
     */
    override fun setDeleteButtonEnabled(enabled: Boolean) {
        if (enabled) {
            deleteButtonEnabled.value = getSelectedTrips().isNotEmpty()
        } else {
            deleteButtonEnabled.value = false
        }
    }

    /**
     * Merge needs two or more checked items: one checked gives false, two gives true.
     */
    override fun setMergeButtonEnabled(enabled: Boolean) {
        if (enabled) {
            mergeButtonEnabled.value = getSelectedTrips().size > 1
        } else {
            mergeButtonEnabled.value = false
        }
    }

    /**
     * Same rule as delete: enabled only when allowed and at least one item is checked.
     */
    override fun setSyncButtonEnabled(enabled: Boolean) {
        if (enabled) {
            syncButtonEnabled.value = getSelectedTrips().isNotEmpty()
        } else {
            syncButtonEnabled.value = false
        }
    }

    /**
     * Linear search; returns null for a null id, a missing list or no match, and the first match
     * if ids repeat.
     */
    fun getTripListItem(tripId: String?): TripListItem? {
        if(tripId != null) {
            tripListItems.value?.run {
                for (tripListItem in this) {
                    if (tripId == tripListItem.tripId) {
                        return tripListItem
                    }
                }
            }
        }

        return null
    }

    fun isOnline(): Boolean {
        return networkConnectivityHelper.isOnline()
    }

    /**
     * Looks the item up by id so the held instance decides, and unknown ids are ignored; in
     * selection mode a tap toggles the check, otherwise the id goes to tripToOpen.
     */
    override fun onClickTripListItem(tripListItem: TripListItem) {
        val item = getTripListItem(tripListItem.tripId) ?: return
        if (item.isDisplayCheckbox) {
            if (item.checked) deselectTrip(item) else selectTrip(item)
        } else {
            tripToOpen.value = item.tripId
        }
    }

    /**
     * Showing the check boxes clears all checks first, so after the long press only the pressed
     * trip's id is checked.
     */
    override fun onLongClickTripListItem(tripListItem: TripListItem) {
        deleteTripsModeEnabled.value = true
        setCheckboxVisibility(true)
        getTripListItem(tripListItem.tripId)?.let { selectTrip(it) }
    }
}

/*
 * Tells RecyclerView's list differ how to match trip history rows between two lists and when a
 * matched row must be redrawn. Identity rests on the trip id alone, while content equality walks
 * the row's fields and list flags. An item edited in place and passed again is the same object on
 * both sides, so it compares equal and is not redrawn; the new list needs fresh or copied items.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.diffutil

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripListItem

class TripHistoryItemDiffUtilCallback : DiffUtil.ItemCallback<TripListItem>() {

    /**
     * Rows are matched by tripId, so a trip keeps its row and view holder when its other fields
     * change.
     */
    override fun areItemsTheSame(oldItem: TripListItem, newItem: TripListItem): Boolean = oldItem.tripId == newItem.tripId

    /**
     * Every field shown in a row is compared, so a change to any of them, including the last-item
     * flag, rebinds that row.
     */
    override fun areContentsTheSame(oldItem: TripListItem, newItem: TripListItem): Boolean =
        oldItem.checked == newItem.checked
            && oldItem.displayCheckbox == newItem.displayCheckbox
            && oldItem.isLastItem == newItem.isLastItem
            && oldItem.serverId == newItem.serverId
            && oldItem.description == newItem.description
            && oldItem.tripId == newItem.tripId
            && oldItem.durationInSeconds == newItem.durationInSeconds
            && oldItem.totalMileage == newItem.totalMileage

    /**
     * A non-null payload routes changed rows to the partial-bind overload instead of a full rebind
     * with a change animation; that overload still rebinds everything, so the payload's content is
     * never read.
     */
    override fun getChangePayload(oldItem: TripListItem, newItem: TripListItem): Any? =
            Bundle()
}

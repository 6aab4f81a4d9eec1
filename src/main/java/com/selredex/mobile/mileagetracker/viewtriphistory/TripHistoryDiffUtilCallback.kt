package com.selredex.mobile.mileagetracker.viewtriphistory

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripListItem

class TripHistoryDiffUtilCallback(
        private val oldItems: List<TripListItem>,
        private val newItems: List<TripListItem>) : DiffUtil.Callback() {

    /**
     * Rows are matched by tripId, so a trip keeps its row and view holder when its other fields
     * change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldItems[oldItemPosition].tripId == newItems[newItemPosition].tripId

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * Every field shown in a row is compared, so a change to any of them, including the last-item
     * flag, rebinds that row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = 
        oldItems[oldItemPosition].checked == newItems[newItemPosition].checked
            && oldItems[oldItemPosition].displayCheckbox == newItems[newItemPosition].displayCheckbox
            && oldItems[oldItemPosition].isLastItem == newItems[newItemPosition].isLastItem
            && oldItems[oldItemPosition].serverId == newItems[newItemPosition].serverId
            && oldItems[oldItemPosition].description == newItems[newItemPosition].description
            && oldItems[oldItemPosition].tripId == newItems[newItemPosition].tripId
            && oldItems[oldItemPosition].durationInSeconds == newItems[newItemPosition].durationInSeconds
            && oldItems[oldItemPosition].totalMileage == newItems[newItemPosition].totalMileage

    /**
     * A non-null payload routes changed rows to the partial-bind overload instead of a full rebind
     * with a change animation; that overload still rebinds everything, so the payload's content is
     * never read.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? =
            Bundle()
}

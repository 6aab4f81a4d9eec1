/*
 * Shows trip list items in a RecyclerView. setItems drops hidden items, marks the last one, and
 * applies the change either as a full refresh or as a computed diff. Both bind paths go through
 * one routine. That routine wires a tap that toggles selection when checkboxes are shown, and
 * otherwise opens trip details. It also wires a long press that turns on delete mode and selects
 * the trip. The view model holds the shared selection state, and click handlers read from it
 * rather than from the bound item.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.selredex.mobile.mileagetracker.activity.TripDetailsActivity
import com.selredex.mobile.mileagetracker.util.TripIntentHelper
import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripListItem
import com.selredex.mobile.mileagetracker.viewtriphistory.models.ViewTripHistoryViewModel
import com.selredex.mobile.mileagetracker.viewtriphistory.viewholder.configuration.TripDetailsViewHolderConfiguration

class TripRecyclerAdapter (
        private val context: Context,
        private val viewModel: ViewTripHistoryViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the list currently on screen; setItems compares the incoming list against it before
     * replacing its contents.
     */
    private var tripListItems: MutableList<TripListItem> = mutableListOf()

    fun setItems(newItemsList: List<TripListItem>) {
        val tripListItems = newItemsList.filterNot { it.isHidden }

        if (tripListItems.isNotEmpty()) {
            // Every flag is reset before the final item is marked, so an item that was last in an
            // earlier list loses the flag. For example, with A, B, C only C is last.
            tripListItems.forEach { it.isLastItem = false }
            tripListItems[tripListItems.size - 1].isLastItem = true
        }

        // When the list shrinks, the adapter skips DiffUtil and redraws everything; otherwise the
        // diff between the old and new lists drives item-level updates.
        if (this.tripListItems.size > tripListItems.size) {
            notifyDataSetChanged()
        } else {
            val tripDiff = DiffUtil.calculateDiff(TripHistoryDiffUtilCallback(
                    this.tripListItems, tripListItems))

            tripDiff.dispatchUpdatesTo(this)
        }

        this.tripListItems.clear()
        this.tripListItems.addAll(tripListItems)
    }

    private fun refreshViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tripListItem = tripListItems[position]

        val listener = View.OnClickListener {
            // The item is looked up again by tripId at tap time, so the checkbox and checked state
            // come from the view model's current data.
            val viewTripHistoryTripItem = viewModel.getItem(tripListItem.tripId!!)!!

            if (viewTripHistoryTripItem.displayCheckbox) {
                if (viewTripHistoryTripItem.checked) {
                    viewModel.deselectTrip(viewTripHistoryTripItem)
                } else {
                    viewModel.selectTrip(viewTripHistoryTripItem)
                }
            } else {
                val intent = Intent(context, TripDetailsActivity::class.java)
                TripIntentHelper.getIntentWithTripId(intent, viewTripHistoryTripItem)
                context.startActivity(intent)
            }
        }

        val viewTripLongClick = View.OnLongClickListener {
            viewModel.deleteTripsModeEnabled.value = true
            viewModel.selectTrip(tripListItem)
            true
        }

        TripDetailsViewHolderConfiguration.configureViewHolder(holder, context, tripListItem, listener, viewTripLongClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return TripDetailsViewHolderConfiguration.createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        refreshViewHolder(holder, position)
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        refreshViewHolder(holder, position)
    }

    override fun getItemCount(): Int {
        return tripListItems.size
    }
}

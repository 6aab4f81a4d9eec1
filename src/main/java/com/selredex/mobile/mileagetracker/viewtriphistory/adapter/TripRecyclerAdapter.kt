/*
 * Shows only completed, non-hidden trips in a RecyclerView whose rows are drawn with Compose. The
 * caller passes the full trip list to update, which filters it, flags the final row and hands the
 * result to ListAdapter for diffing with TripHistoryItemDiffUtilCallback.
 * TripDetailsViewHolderConfiguration creates and fills every row. Each bind reads the current
 * units setting and sends taps and long presses to the listener given to the constructor.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.adapter

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.mileagetracker.domain.tracking.MileageTrackerUnitsStorage
import com.selredex.mobile.mileagetracker.databinding.RecyclerViewViewTripsTripDetailsBinding
import com.selredex.mobile.mileagetracker.viewtriphistory.diffutil.TripHistoryItemDiffUtilCallback
import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripListItem
import com.selredex.mobile.mileagetracker.viewtriphistory.viewholder.configuration.TripDetailsViewHolderConfiguration

@LogCtrl(module = LogModule.MILEAGE_TRACKER)
class TripRecyclerAdapter(
    private val tripListClickListener: TripListClickListener,
    private val mileageTrackerUnitsStorage: MileageTrackerUnitsStorage,
) :
    ListAdapter<TripListItem, TripRecyclerAdapter.TripDetailsViewHolder>(TripHistoryItemDiffUtilCallback()) {

    class TripDetailsViewHolder(binding: RecyclerViewViewTripsTripDetailsBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val composeView: ComposeView = binding.tripDetailsComposeView
    }

    /**
     * The filtered list is new, but it holds the caller's own item objects, so the isLastItem
     * writes change those objects. For example, with A (completed), B (hidden) and C (completed),
     * the list becomes [A, C], and C alone gets isLastItem true. An empty result submits an empty
     * list, and no item is flagged.
     */
    fun update(newItemsList: List<TripListItem>) {
        newItemsList
            .filter { !it.isHidden && it.completed }
            .onEach { it.isLastItem = false }
            .also {
                it.lastOrNull()?.isLastItem = true
            }
            .also {
                submitList(it)
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripDetailsViewHolder {
        return TripDetailsViewHolderConfiguration.createViewHolder(parent)
    }

    override fun onBindViewHolder(holder: TripDetailsViewHolder, position: Int) {
        refreshViewHolder(holder, position)
    }

    /**
     * Payloads are ignored, so a partial-change bind redraws the whole row, the same as a full
     * bind.
     */
    override fun onBindViewHolder(
        holder: TripDetailsViewHolder,
        position: Int, payloads: MutableList<Any>
    ) {
        refreshViewHolder(holder, position)
    }

    private fun refreshViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item comes from the list ListAdapter currently shows, so position must be an index
        // into that submitted, filtered list.
        val item = currentList[position]
        TripDetailsViewHolderConfiguration.configureViewHolder(
            holder,
            item,
            { tripListItem ->
                tripListClickListener.onClickTripListItem(tripListItem)
            },
            { tripListItem ->
                tripListClickListener.onLongClickTripListItem(tripListItem)
            },
            isImperial = mileageTrackerUnitsStorage.isImperialUnits
        )
    }
}

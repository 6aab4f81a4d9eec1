/*
 * Builds trip-row view holders and fills each one with Compose content. createViewHolder inflates
 * the row binding and wraps it. configureViewHolder casts the holder back to that type and sets
 * its ComposeView content to the trip details composable. It wires the composable's click handlers
 * to the callbacks passed in.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.viewholder.configuration

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selredex.mobile.mileagetracker.composables.viewtriphistory.ViewTripHistoryTripDetails
import com.selredex.mobile.mileagetracker.databinding.RecyclerViewViewTripsTripDetailsBinding
import com.selredex.mobile.mileagetracker.viewtriphistory.adapter.TripRecyclerAdapter
import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripListItem

object TripDetailsViewHolderConfiguration {
    fun createViewHolder(parent: ViewGroup): TripRecyclerAdapter.TripDetailsViewHolder {
        // The binding is inflated without the parent view group, which is used only for its
        // context.
        val binding = RecyclerViewViewTripsTripDetailsBinding.inflate(
            LayoutInflater.from(
                parent.context
            )
        )
        return TripRecyclerAdapter.TripDetailsViewHolder(
            binding
        )
    }

    fun configureViewHolder(
        viewHolder: RecyclerView.ViewHolder?,
        tripListItem: TripListItem,
        layoutOnClick: (TripListItem) -> Unit,
        layoutOnLongClick: (TripListItem) -> Unit,
        isImperial: Boolean,
    ) {
        // The cast throws for a null holder or any other holder type, so callers must pass holders
        // made by createViewHolder.
        viewHolder as TripRecyclerAdapter.TripDetailsViewHolder
        // Each call replaces the view's content, so a recycled row shows only the item from its
        // latest bind.
        viewHolder.composeView.setContent {
            ViewTripHistoryTripDetails(
                tripDetails = tripListItem,
                isImperial = isImperial,
                layoutOnLongClick = { layoutOnLongClick(tripListItem) },
                tripReportOnClick = { layoutOnClick(tripListItem) },
                layoutOnClick = { layoutOnClick(tripListItem) },
            )
        }
    }
}

/*
 * Builds and binds receipt cards for a RecyclerView. getViewHolder inflates a card sized to the
 * window width. configureViewHolder fills that card from the receipt at the holder's adapter
 * position in items, and sends clicks to the callback. The window width comes from
 * WindowMetricsCalculator, so the stored context has to be an Activity.
 */
package com.selredex.mobile.mileagetracker.edittrip.viewholder.configuration

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.window.layout.WindowMetricsCalculator
import com.bumptech.glide.Glide
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.edittrip.viewholder.ReceiptViewHolder
import com.selredex.mobile.mileagetracker.viewtriphistory.viewholder.configuration.IViewHolderConfiguration

/**
 * Mapping class between an item in the item list and the viewHolder
 */
class ReceiptViewHolderConfiguration(
    private val context: Context,
    private val items: List<Receipt>,
    private val callback: ReceiptRecyclerViewAdapterCallback
) : IViewHolderConfiguration {

    override fun getViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recycler_view_receipt_view, parent, false)
        // Each receipt card takes 90% of the window width
        view.layoutParams.width = (getScreenWidth() * 0.9f).toInt()
        return ReceiptViewHolder(view)
    }

    override fun shouldShowError(shouldShow: Boolean) {}

    override fun configureViewHolder(viewHolder: RecyclerView.ViewHolder) {
        val holder = viewHolder as ReceiptViewHolder
        // The holder must be at a valid adapter position when bound, or the index lookup into
        // items fails.
        val receipt = items[holder.adapterPosition]

        Glide.with(context)
            .load(receipt.receiptUri)
            .fitCenter()
            .into(holder.receiptImageCardView)

        holder.receiptDescriptionCardView.text = receipt.description

        holder.receiptCardView.setOnClickListener {
            // The position is read again at click time, so the index passed matches where the card
            // sits when tapped, not when it was bound.
            callback.openEditReceiptActivity(receipt, holder.adapterPosition)
        }
    }

    interface ReceiptRecyclerViewAdapterCallback {
        fun openEditReceiptActivity(receipt: Receipt?, receiptIndexInTrip: Int)
    }


    /**
     * Gets the width of the current window; the context must be an Activity
     */
    private fun getScreenWidth(): Int {
        val windowMetricsCalculator = WindowMetricsCalculator.getOrCreate()
        // A context that is not an Activity makes this cast throw ClassCastException.
        val windowMetrics = windowMetricsCalculator.computeCurrentWindowMetrics(context as Activity)
        return windowMetrics.bounds.width()
    }
}

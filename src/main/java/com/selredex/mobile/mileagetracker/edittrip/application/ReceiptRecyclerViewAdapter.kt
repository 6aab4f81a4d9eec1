/*
 * Shows a trip's receipts in a RecyclerView and hands creating and binding view holders to one
 * ReceiptViewHolderConfiguration built from the same receipt list. That configuration reports taps
 * back through an anonymous callback. The callback builds an intent for EditReceiptActivity that
 * carries the trip id and the tapped receipt's fields, then starts it from the adapter's context.
 */
package com.selredex.mobile.mileagetracker.edittrip.application

import android.content.Context
import android.content.Intent
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Receipt
import com.selredex.mobile.lib.navigation.data.intent.setReceiptAmount
import com.selredex.mobile.lib.navigation.data.intent.setReceiptDescription
import com.selredex.mobile.lib.navigation.data.intent.setReceiptImage
import com.selredex.mobile.lib.navigation.data.intent.setReceiptIndexInTrip
import com.selredex.mobile.mileagetracker.activity.EditReceiptActivity
import com.selredex.mobile.mileagetracker.edittrip.viewholder.configuration.ReceiptViewHolderConfiguration
import com.selredex.mobile.mileagetracker.util.TripIntentHelper
import com.selredex.mobile.mileagetracker.viewtriphistory.viewholder.configuration.IViewHolderConfiguration

/**
 * Adapter for a trip's receipts that delegates to [ReceiptViewHolderConfiguration].
 */
class ReceiptRecyclerViewAdapter(
    private val context: Context, private val items: List<Receipt>, private val tripId: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * This is built once per adapter. onBindViewHolder passes it no position, so this
     * configuration alone decides which receipt each holder shows.
     */
    private val receiptViewHolderConfiguration: IViewHolderConfiguration =
        ReceiptViewHolderConfiguration(context,
            items,
            object : ReceiptViewHolderConfiguration.ReceiptRecyclerViewAdapterCallback {
                override fun openEditReceiptActivity(receipt: Receipt?, receiptIndexInTrip: Int) {
                    // TripIntentHelper puts the trip id on the intent, and the receipt fields
                    // below are added to the intent it returns.
                    val intent = TripIntentHelper.getIntentWithTripId(
                        Intent(context, EditReceiptActivity::class.java), tripId
                    )
                    intent.setReceiptImage(receipt?.receiptUri)
                    intent.setReceiptDescription(receipt?.description)
                    // A null receipt gives an amount of zero, while its image and description are
                    // passed on as null.
                    intent.setReceiptAmount(receipt?.amount ?: 0f)
                    intent.setReceiptIndexInTrip(receiptIndexInTrip)
                    context.startActivity(intent)
                }
            })


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return receiptViewHolderConfiguration.getViewHolder(viewGroup)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        receiptViewHolderConfiguration.configureViewHolder(viewHolder)
    }

    override fun getItemCount(): Int {
        // There is one row per receipt, so an empty list shows no rows.
        return items.size
    }
}

package com.selredex.mobile.mileagetracker.edittrip.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.selredex.mobile.mileagetracker.R

/**
 * Class used as the binding code for the view holder.
 *
 * @property receiptCardView receipt specific card view
 * @property receiptImageCardView receipt's image
 * @property receiptDescriptionCardView receipt's text description
 */
class ReceiptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Ids are resolved when the holder is created; a layout missing any of them fails at once
     * rather than at bind time.
     */
    val receiptCardView: CardView = itemView.requireViewById(R.id.receiptCardView)
    val receiptImageCardView: ImageView =
        itemView.requireViewById(R.id.receiptImageCardView)
    /**
     * The property name differs from its layout id, receiptCardViewDescription.
     */
    val receiptDescriptionCardView: TextView =
        itemView.requireViewById(R.id.receiptCardViewDescription)
}

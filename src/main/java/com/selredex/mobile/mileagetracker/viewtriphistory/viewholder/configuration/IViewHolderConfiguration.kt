/*
 * getViewHolder creates a holder for the given parent, and configureViewHolder fills a holder
 * already created.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.viewholder.configuration

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Makes and binds one kind of list row for an adapter. */
interface IViewHolderConfiguration {
    fun getViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
    fun configureViewHolder(viewHolder: RecyclerView.ViewHolder)
    /** Whether the row shows its fields' errors when next bound. */
    fun shouldShowError(shouldShow: Boolean)
}

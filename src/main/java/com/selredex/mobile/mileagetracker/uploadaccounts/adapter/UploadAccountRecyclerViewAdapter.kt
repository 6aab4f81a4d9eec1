/*
 * Shows the view model's mileage tracker accounts as a list, with one inflated row per account.
 * Tapping a row passes that account's id to the confirm handler. Both the item count and each bind
 * read the view model's current value, so the adapter keeps no copy of its own. A null value gives
 * an empty list.
 */
package com.selredex.mobile.mileagetracker.uploadaccounts.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selredex.mobile.lib.userconfig.domain.extensions.toDisplayId
import com.selredex.mobile.lib.userconfig.domain.extensions.toDisplayName
import com.selredex.mobile.lib.userconfig.domain.extensions.toId
import com.selredex.mobile.lib.userconfig.domain.models.MileageTrackerAccount
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.uploadaccounts.UploadAccountConfirmHandler
import com.selredex.mobile.mileagetracker.uploadaccounts.viewmodel.UploadAccountViewModel

class UploadAccountRecyclerViewAdapter(
    private val viewModel: UploadAccountViewModel,
    private val confirmHandler: UploadAccountConfirmHandler
) : RecyclerView.Adapter<UploadAccountRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.list_item_upload_account, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int
    ) {
        // The latest value is read on each bind. If it is null, the row is left as it was instead
        // of failing.
        val accounts = viewModel.getMileageTrackerAccounts().value ?: return
        // For a position past the end of the current list, getOrNull returns null, so the row is
        // skipped instead of throwing.
        val item = accounts.getOrNull(position) ?: return
        holder.accountName.text = item.toDisplayName()
        holder.accountId.text = item.toDisplayId()

        // The listener is replaced on every bind, so a recycled row confirms the account it now
        // shows.
        holder.view.setOnClickListener {
            confirmHandler.onConfirm(id = item.toId())
        }
    }

    override fun getItemCount(): Int {
        return viewModel.getMileageTrackerAccounts().value?.size ?: 0
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val accountName: TextView = view.findViewById(R.id.uploadAccountName)
        val accountId: TextView = view.findViewById(R.id.uploadAccountId)
    }
}

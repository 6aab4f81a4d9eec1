/*
 * Shows the view model's mileage tracker accounts as a list of radio buttons that a text query can
 * narrow. The adapter keeps its own filtered copy of the accounts, taken from the view model when
 * the adapter is built and replaced whenever the Filter publishes results. Binding reads that
 * copy, marks the row whose account equals the view model's auto-upload account, and a tap passes
 * that account's id to the confirm handler.
 */
package com.selredex.mobile.mileagetracker.uploadaccounts.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.selredex.mobile.lib.userconfig.domain.extensions.toDisplayId
import com.selredex.mobile.lib.userconfig.domain.extensions.toDisplayName
import com.selredex.mobile.lib.userconfig.domain.extensions.toId
import com.selredex.mobile.lib.userconfig.domain.models.MileageTrackerAccount
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.uploadaccounts.UploadAccountConfirmHandler
import com.selredex.mobile.mileagetracker.uploadaccounts.viewmodel.UploadAccountViewModel
import java.util.Locale

class AutoUploadAccountRecyclerViewAdapter(
    private val viewModel: UploadAccountViewModel,
    private val confirmHandler: UploadAccountConfirmHandler,
) : RecyclerView.Adapter<AutoUploadAccountRecyclerViewAdapter.ViewHolder>(),
    Filterable {
    /**
     * This copy is taken once, at construction. Later changes to the view model's list reach the
     * rows only after getFilter() publishes new results. A null list gives an empty one.
     */
    private var filteredMileageTrackerAccounts: MutableList<MileageTrackerAccount> = viewModel.mileageTrackerAccounts.value?.toMutableList() ?: mutableListOf()

    inner class ViewHolder(
        val view: View,
    ) : RecyclerView.ViewHolder(view) {
        val accountName: RadioButton = view.requireViewById(R.id.autoUploadAccountName)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ViewHolder {
        val listItem =
            LayoutInflater
                .from(parent.context)
                .inflate(
                    R.layout.list_item_auto_upload_account,
                    parent,
                    false,
                )
        return ViewHolder(listItem)
    }

    override fun getItemCount(): Int = filteredMileageTrackerAccounts.size

    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
    ) {
        // getOrNull skips binding when the position is out of range, so the recycled row keeps
        // whatever it showed before.
        filteredMileageTrackerAccounts.getOrNull(position)?.also { account ->
            holder.accountName.text = "${account.toDisplayName()}\n${account.toDisplayId()}"
            // The listener is set again on every bind, so a recycled row reports the account it
            // now shows.
            holder.accountName.setOnClickListener { confirmHandler.onConfirm(account.toId()) }
            // The checked state is worked out again on each bind. Once rows are rebound, the mark
            // follows viewModel.autoUploadAccount rather than the last radio tapped.
            holder.accountName.isChecked = account == viewModel.autoUploadAccount.value
        }
    }

    override fun getFilter(): Filter =
        object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val query = constraint.toString()
                val filteredList =
                    if (query.isEmpty()) {
                        viewModel.mileageTrackerAccounts.value?.toMutableList() ?: mutableListOf()
                    } else {
                        // The match is a case-insensitive substring test on the display name or
                        // the display id. Lowercasing with Locale.US keeps the result the same on
                        // every device locale; for example, query "Fleet" matches a name "fleet
                        // van".
                        viewModel.mileageTrackerAccounts.value?.filter { account ->
                            account.toDisplayName().lowercase(Locale.US).contains(query.lowercase(Locale.US)) ||
                                account.toDisplayId().lowercase(Locale.US).contains(query.lowercase(Locale.US))
                        }?.toMutableList() ?: mutableListOf()
                    }
                // Android's Filter runs performFiltering on a worker thread and hands these
                // results to publishResults on the main thread.
                return FilterResults().apply { values = filteredList }
            }

            override fun publishResults(
                constraint: CharSequence?,
                results: FilterResults?,
            ) {
                // FilterResults.values is untyped, so it is cast back here; a missing value or one
                // of another type empties the list.
                @Suppress("UNCHECKED_CAST")
                filteredMileageTrackerAccounts = (results?.values as? MutableList<MileageTrackerAccount>) ?: mutableListOf()
                // A full refresh is used because a new filter can change any row.
                notifyDataSetChanged()
            }
        }
}

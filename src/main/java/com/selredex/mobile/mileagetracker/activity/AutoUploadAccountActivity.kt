/*
 * Lists the upload accounts from a view model, narrows the list as the user types in the search
 * field and saves the tapped account as the automatic upload account before closing. The adapter
 * gets the view model and this activity as its confirm handler, so a tap comes back through
 * onConfirm. Text changes in the search view go to the adapter's filter.
 */
package com.selredex.mobile.mileagetracker.activity

import android.os.Bundle
import android.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.uploadaccounts.UploadAccountConfirmHandler
import com.selredex.mobile.mileagetracker.uploadaccounts.adapter.AutoUploadAccountRecyclerViewAdapter
import com.selredex.mobile.mileagetracker.uploadaccounts.viewmodel.UploadAccountViewModelFactory

/**
 * The choice of the account trips are uploaded to after an ESS login (from the mileage tracker's
 * settings when the user has more than one): a searchable list; a tap stores the account and closes.
 */
class AutoUploadAccountActivity : BaseActivity(R.string.pref_auto_upload_account_title), UploadAccountConfirmHandler {

    /**
     * Created on first use from the application context rather than the activity. The adapter and
     * onConfirm share this one instance.
     */
    private val viewModel by lazy { UploadAccountViewModelFactory.createInstance(applicationContext) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_upload_account)
        val adapter = AutoUploadAccountRecyclerViewAdapter(viewModel, this)
        requireViewById<RecyclerView>(R.id.autoUploadAccountList).apply {
            layoutManager = LinearLayoutManager(this@AutoUploadAccountActivity)
            this.adapter = adapter
        }
        requireViewById<SearchView>(R.id.autoUploadAccountSearch).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to the search view's own handling. Filtering already
            // happens on every change.
            override fun onQueryTextSubmit(query: String?) = false

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text becomes the empty string, so clearing the field filters with an
                // empty query.
                adapter.filter.filter(newText.orEmpty())
                return true
            }
        })
    }

    override fun onConfirm(id: String) {
        viewModel.saveAutoUploadAccount(id)
        finish()
    }
}

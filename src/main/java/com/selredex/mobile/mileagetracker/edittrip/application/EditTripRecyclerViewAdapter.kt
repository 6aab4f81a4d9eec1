package com.selredex.mobile.mileagetracker.edittrip.application

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.selredex.mobile.lib.mileagetracker.domain.settings.MileageTrackerSettingsStorage
import com.selredex.mobile.lib.mileagetracker.domain.tracking.MileageTrackerUnitsStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.mileagetracker.edittrip.viewholder.configuration.EditTripViewHolderConfiguration
import com.selredex.mobile.mileagetracker.viewtriphistory.viewholder.configuration.IViewHolderConfiguration

import java.util.Locale

/**
 * Single-item adapter that delegates to [EditTripViewHolderConfiguration].
 */
class EditTripRecyclerViewAdapter(
    context: Context,
    locale: Locale,
    item: Trip,
    callback: EditTripCallback,
    mileageTrackerUnitsStorage: MileageTrackerUnitsStorage,
    mileageTrackerSettingsStorage: MileageTrackerSettingsStorage
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once per adapter, so the single row always binds the same trip, callback and storage
     * objects.
     */
    private val editTripViewHolderConfiguration: IViewHolderConfiguration = EditTripViewHolderConfiguration(
        context, locale, item, callback, mileageTrackerUnitsStorage, mileageTrackerSettingsStorage
    )

    /**
     * Sets whether or not error messaging should be displayed with regards to the editable fields
     * in this screen.
     *
     * @param shouldShow whether or not error messaging for editable fields should be displayed
     */
    fun shouldShowError(shouldShow: Boolean) {
        // Only forwards the flag; the row shows it when it is next bound, so callers may need to
        // request a rebind.
        editTripViewHolderConfiguration.shouldShowError(shouldShow)
    }

    /**
     * viewType is ignored because the adapter has exactly one kind of row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return editTripViewHolderConfiguration.getViewHolder(parent)
    }

    /**
     * position is ignored since the only row always maps to the one trip.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        editTripViewHolderConfiguration.configureViewHolder(holder)
    }

    override fun getItemCount(): Int {
        // Fixed at one: the whole edit form is a single row, whatever the trip holds.
        return 1
    }

}

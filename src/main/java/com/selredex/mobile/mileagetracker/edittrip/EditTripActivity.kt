/*
 * Loads the trip named by the launching intent, with its associations, builds an adapter over it
 * and the settings, and lets the user save or leave. Edits go through the adapter and the
 * EditTripCallback members this class overrides. The receipt screen works on storage directly, so
 * receipts are read back from storage when the user returns and again before saving. Saving writes
 * the whole trip and closes the screen.
 */
package com.selredex.mobile.mileagetracker.edittrip

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.selredex.mobile.lib.mileagetracker.data.settings.MileageTrackerSettingsStorageFactory
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripStorageFactory
import com.selredex.mobile.lib.mileagetracker.domain.tracking.MileageTrackerUnitsStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.activity.EditReceiptActivity
import com.selredex.mobile.mileagetracker.databinding.ActivityEditTripBinding
import com.selredex.mobile.mileagetracker.edittrip.application.EditTripCallback
import com.selredex.mobile.mileagetracker.edittrip.application.EditTripRecyclerViewAdapter
import com.selredex.mobile.mileagetracker.edittrip.models.EditTripViewState
import com.selredex.mobile.mileagetracker.edittrip.models.OdometerCache
import com.selredex.mobile.mileagetracker.service.AppBarService
import com.selredex.mobile.mileagetracker.util.TripIntentHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Edits a trip (extra "tripId", from its details' Edit): description, places, type, the odometer
 * readings where the feature flag and the settings allow them, and its receipts. Save stores the
 * trip unless the end odometer reads less than the start.
 */
@AndroidEntryPoint(BaseActivity::class)
class EditTripActivity : Hilt_EditTripActivity(), EditTripCallback {

    /**
     * Injected by Hilt before onCreate runs; it is only passed on to the adapter.
     */
    @Inject lateinit var mileageTrackerUnitsStorage: MileageTrackerUnitsStorage

    private lateinit var binding: ActivityEditTripBinding
    private lateinit var appBarService: AppBarService
    private lateinit var trip: Trip
    private lateinit var adapter: EditTripRecyclerViewAdapter
    /**
     * Starts empty and is replaced once the trip loads. The callback lets the adapter read it and
     * store it.
     */
    override var editTripViewState = EditTripViewState()
    override lateinit var odometerCache: OdometerCache

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditTripBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appBarService = AppBarService(supportActionBar, this)
        // When no trip is found the screen finishes at once and nothing below runs, so no other
        // field is set.
        trip = TripIntentHelper.getTripWithAssociations(intent, TripStorageFactory.instance) ?: return finish()
        // Holds the odometer readings as they were loaded, before any edit.
        odometerCache = OdometerCache(trip.startOdometer, trip.endOdometer)
        editTripViewState = EditTripViewState(
            pageTitle = getString(R.string.mt_edit_trip_title),
            titleDescription = getString(R.string.mt_edit_trip_title),
            type = trip.type
        )
        // The activity serves as both the context and the callback.
        adapter = EditTripRecyclerViewAdapter(
            this, locale, trip, this, mileageTrackerUnitsStorage, MileageTrackerSettingsStorageFactory.createInstance(this)
        )
        binding.editTripRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.editTripRecyclerView.adapter = adapter
    }

    /** Back from the receipt screen: the strip shows the trip's receipts as stored. */
    override fun onRestart() {
        super.onRestart()
        reloadReceipts()
        // Redraws only the adapter's first row, the same row refreshed after a failed save.
        adapter.notifyItemChanged(0)
    }

    /** The receipt screen adds and changes receipts in storage: the trip takes them as stored. */
    private fun reloadReceipts() {
        val stored = TripStorageFactory.instance.findTripWithAssociations(trip.id)
        trip.receipts.clear()
        trip.receipts.addAll(stored.receipts)
    }

    override fun saveEditTripViewState(viewState: EditTripViewState?) {
        // A null view state keeps the current one.
        viewState?.let { editTripViewState = it }
    }

    /** A new receipt for this trip. */
    override fun getReceiptImage() {
        // The receipt screen gets only the trip id.
        startActivity(TripIntentHelper.getIntentWithTripId(Intent(this, EditReceiptActivity::class.java), trip.id))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        appBarService.enableSave(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.save -> {
            save()
            true
        }
        android.R.id.home -> {
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    private fun save() {
        val start = trip.startOdometer
        val end = trip.endOdometer
        // A reading that is null skips the check. Start 1200 with end 1150 blocks the save; start
        // 1200 with no end does not.
        val endBeforeStart = start != null && end != null && end < start
        // Also called with false, so an earlier error clears once the readings are fixed.
        adapter.shouldShowError(endBeforeStart)
        if (endBeforeStart) {
            adapter.notifyItemChanged(0)
            return
        }
        // Reloaded just before the write so the saved trip carries what the receipt screen stored,
        // not an older list.
        reloadReceipts()
        TripStorageFactory.instance.saveTrip(trip)
        finish()
    }
}

package com.selredex.mobile.mileagetracker.tracking.address.lookup

import android.app.IntentService
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.selredex.mobile.lib.logger.data.atInternalAndExternalAudit
import com.selredex.mobile.lib.logger.domain.ErrorLogEvent
import com.selredex.mobile.lib.logger.domain.LogCtrl
import com.selredex.mobile.lib.logger.domain.LogModule
import com.selredex.mobile.lib.logger.domain.getLogger
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.mileagetracker.util.TripIntentHelper
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

@LogCtrl(module = LogModule.MILEAGE_TRACKER)
@AndroidEntryPoint(IntentService::class)
class FetchAddressIntentService : Hilt_FetchAddressIntentService("FetchAddressIntentService") {
    private val logger = getLogger()

    @Inject lateinit var tripStorage: ITripStorage

    @Deprecated("Deprecated in Java")
    override fun onHandleIntent(intent: Intent?) {
        if (intent == null) return
        // Stops quietly when the trip cannot be resolved from the intent, so no save and no
        // broadcast happen.
        val trip = TripIntentHelper.getTripWithAssociations(intent, tripStorage) ?: return

        val checkpoints = trip.checkpoints
        // With no checkpoints there is nothing to geocode, so the trip is left unchanged.
        if (checkpoints.size == 0) return

        // The first and last checkpoints give start and end; a single checkpoint gives the same
        // address for both.
        val startLocation = checkpoints.first()
        val endLocation = checkpoints.last()

        trip.startLocation = getAddress(startLocation.latitude, startLocation.longitude)
        trip.endLocation = getAddress(endLocation.latitude, endLocation.longitude)

        // Saved before broadcasting so that listeners reading storage see the new addresses.
        tripStorage.saveTrip(trip)

        notifyListeners(trip)
    }

    /**
     * Converts a latitude and longitude value into an address string
     * @param latitude The raw latitude value
     * @param longitude The raw longitude value
     * @return a string containing the address or an empty string if no address could be found
     */
    private fun getAddress(latitude: Double, longitude: Double): String {
        var address = ""
        // Geocoding runs on the service's worker thread, so this blocking call does not stall the
        // main thread.
        val geoCoder = Geocoder(this, Locale.getDefault())
        val addressesFound: MutableList<Address>? = try {
            // Asks for at most one result; only the first match is used.
            geoCoder.getFromLocation(latitude, longitude, 1)
        } catch (e: Exception) {
            // A geocoding failure returns an empty address instead of aborting, so the trip is
            // still saved with blank locations.
            logger.atInternalAndExternalAudit().log(ErrorLogEvent.MileageTracker.geoCodingError(e))
            logger.debug(e.toString(), e)
            return address
        }

        if (addressesFound.isNullOrEmpty()) return address

        val addressComponent = addressesFound[0]
        val addressFragments = ArrayList<String?>()

        // Fetch the address lines in the address component and build them into a string
        for (i in 0..addressComponent.maxAddressLineIndex)
            addressFragments.add(addressComponent.getAddressLine(i))
        // Lines are joined with the platform separator, e.g. "1 Main St" and "Springfield" become
        // two lines; a missing separator property gives an empty string.
        address = System.getProperty("line.separator")?.let { TextUtils.join(it, addressFragments) } ?: ""

        return address
    }

    /**
     * After fetching the addresses we need to notify the current view that they
     * are available
     */
    private fun notifyListeners(trip: Trip) {
        // Broadcast the start and end locations and fire the event
        val broadcast = Bundle()
        broadcast.putString(BUNDLE_START_LOCATION, trip.startLocation)
        broadcast.putString(BUNDLE_END_LOCATION, trip.endLocation)

        // Local broadcasts reach only receivers in this app process.
        val intent = Intent(ACTION_ADDRESS_LOOKUP)
        intent.putExtras(broadcast)
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    companion object {
        const val ACTION_ADDRESS_LOOKUP = "com.selredex.mobile.mileagetracker.address.lookup"
        const val ARG_TRIP_ID = "tripId"
        const val BUNDLE_START_LOCATION = "startLocation"
        const val BUNDLE_END_LOCATION = "endLocation"
    }
}

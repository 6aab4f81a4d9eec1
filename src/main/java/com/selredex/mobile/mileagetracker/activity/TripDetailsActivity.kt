/*
 * Loads the trip named by the intent on every resume and fills the text fields and the data
 * fragment. It then draws the checkpoints as a route with start and end markers, either on a
 * Google map or on a sketch view when Play services are unavailable. A trip that can't be found
 * closes the screen. The Edit item forwards the same trip id to the edit screen, and returning
 * from it shows the reloaded trip.
 */
package com.selredex.mobile.mileagetracker.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentContainerView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.selredex.mobile.lib.mileagetracker.data.trip.factory.TripStorageFactory
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip
import com.selredex.mobile.lib.util.activity.BaseActivity
import com.selredex.mobile.mileagetracker.R
import com.selredex.mobile.mileagetracker.databinding.ActivityTripDetailsBinding
import com.selredex.mobile.mileagetracker.datastorage.IMapMarker
import com.selredex.mobile.mileagetracker.datastorage.MapMarker
import com.selredex.mobile.mileagetracker.datastorage.RouteSketchMapMarker
import com.selredex.mobile.mileagetracker.edittrip.EditTripActivity
import com.selredex.mobile.mileagetracker.fragments.TripDataFragment
import com.selredex.mobile.mileagetracker.service.AppBarService
import com.selredex.mobile.mileagetracker.util.TripIntentHelper
import dagger.hilt.android.AndroidEntryPoint

/**
 * A trip of the history (extra "tripId"): type, description, date, distance and duration, its
 * route on the map with start and destination markers, its places and receipts. The bar's Edit
 * opens the trip for editing.
 */
@AndroidEntryPoint(BaseActivity::class)
class TripDetailsActivity : Hilt_TripDetailsActivity() {

    private lateinit var binding: ActivityTripDetailsBinding
    private lateinit var appBarService: AppBarService
    /**
     * Created with the activity and attached in onCreate, so showTrip can always hand it details.
     */
    private val tripDataFragment = TripDataFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTripDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        appBarService = AppBarService(supportActionBar, this)
        // commitNow adds the fragment at once, so it is attached before onResume calls setDetails
        // on it.
        supportFragmentManager.beginTransaction().replace(R.id.dataDisplay, tripDataFragment).commitNow()
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each resume so changes made on the edit screen show when the user returns.
        // If there is no trip, the activity closes.
        TripIntentHelper.getTripWithAssociations(intent, TripStorageFactory.instance)?.let(::showTrip) ?: finish()
    }

    private fun showTrip(trip: Trip) {
        binding.tripType.text = trip.typeName
        binding.tripDescription.text = trip.description ?: getString(R.string.mt_no_description)
        binding.startLocation.text = trip.startLocation
        binding.endLocation.text = trip.endLocation
        // The count is passed twice: once to pick the plural form and once as the format argument,
        // so a count of 1 gets the singular text.
        binding.receiptsAttached.text = resources.getQuantityString(R.plurals.mt_receipts_attached, trip.receipts.size, trip.receipts.size)
        tripDataFragment.setDetails(trip)
        val route = trip.checkpoints.map { LatLng(it.latitude, it.longitude) }
        // With no checkpoints the map is hidden, the no-location text is shown and showRoute is
        // skipped. showRoute needs at least one point for first() and last().
        binding.mapContainer.visibility = if (route.isEmpty()) View.GONE else View.VISIBLE
        binding.displayNoLocation.visibility = if (route.isEmpty()) View.VISIBLE else View.GONE
        if (route.isNotEmpty()) showRoute(route)
    }

    /** The route on a Google map, or on the plain stand-in where Play services can't render one. */
    private fun showRoute(route: List<LatLng>) {
        // showRoute runs again on every resume, so the old map or sketch is removed first.
        // Otherwise the views would pile up.
        binding.mapContainer.removeAllViews()
        // Both renderers get the same drawing: the whole path, a start marker at the first
        // checkpoint and a destination marker at the last. With a single checkpoint, both markers
        // sit on the same point.
        val draw = { marker: IMapMarker ->
            marker.drawTotalPath(route, true)
            marker.mapStartMarker(route.first().latitude, route.first().longitude)
            marker.mapDestinationMarker(route.last().latitude, route.last().longitude)
        }
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
            // The container needs the id so the fragment transaction below can find it.
            val container = FragmentContainerView(this).apply { id = R.id.tripMap }
            binding.mapContainer.addView(container, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            val mapFragment = SupportMapFragment.newInstance()
            // commitNow attaches the map fragment before getMapAsync is called on it.
            supportFragmentManager.beginTransaction().replace(R.id.tripMap, mapFragment).commitNow()
            val marker = MapMarker(this, mapFragment)
            // Drawing waits until the map is ready.
            mapFragment.getMapAsync { draw(marker) }
        } else {
            val sketch = RouteSketchMapMarker(this)
            binding.mapContainer.addView(sketch, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
            // The sketch view is drawn right away, with no async step.
            draw(sketch)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds the edit item. Returning true shows the menu.
        appBarService.enableEdit(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.edit -> {
            // Passes the trip id from this activity's own intent, so the edit screen opens the
            // same trip.
            startActivity(TripIntentHelper.getIntentWithTripId(Intent(this, EditTripActivity::class.java), TripIntentHelper.getTripId(intent)))
            true
        }
        // The bar's up arrow just closes this screen.
        android.R.id.home -> { finish(); true }
        else -> super.onOptionsItemSelected(item)
    }
}

/*
 * Builds the recent-destination list from the first ten trips returned by trip storage and hands
 * it to the presenter. Trips without checkpoints are skipped. For each remaining trip, the last
 * checkpoint's coordinates and a place name form a Google Maps query link, which is paired with a
 * display label. refreshList is the only public method and drives the whole flow.
 */
package com.selredex.mobile.mileagetracker.recentdestinations.application;

import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage;
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Checkpoint;
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip;
import com.selredex.mobile.mileagetracker.recentdestinations.models.RecentDestination;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecentDestinationUseCase {
    private RecentDestinationActivityPresenter presenter;
    private ITripStorage tripStorage;

    public RecentDestinationUseCase(RecentDestinationActivityPresenter presenter, ITripStorage tripStorage){
        this.presenter = presenter;
        this.tripStorage = tripStorage;
    }

    public void refreshList() {
        List<RecentDestination> recentDestinationList =  new ArrayList<RecentDestination>();

        List<Trip> tripList = getTenLatestRecentTrips();

        for(int i = 0; i < tripList.size(); i++) {

            Trip trip = tripList.get(i);

            // An empty checkpoint list would leave no last checkpoint to index, so such trips are
            // dropped here before the map link is built.
            if(!trip.getCheckpoints().isEmpty()) {
                String gMapsDestination = getDestinationInGMapsFormat(trip);

                String label;

                // The label puts the end location before the description, so "Depot" and
                // "Delivery" give "Depot Delivery"; a null end location leaves just the
                // description.
                if(trip.getEndLocation() == null) {
                    label = trip.getDescription();
                } else {
                    label = trip.getEndLocation() + " " + trip.getDescription();
                }

                RecentDestination destination = new RecentDestination(label, gMapsDestination);

                recentDestinationList.add(destination);
            }
        }

        presenter.displayRecentDestinations(recentDestinationList);
    }

    private String getDestinationInGMapsFormat(Trip trip) {
        // Latitude and longitude form the query, and the place name goes in parentheses as the pin
        // label. Locale.US keeps the decimal separator a dot, e.g. 40.5 rather than 40,5 under a
        // German locale.
        String gMapsDestination = "http://maps.google.com/maps?q=%s,%s(%s)";

        Checkpoint endingCheckpoint = trip.getCheckpoints().get(trip.getCheckpoints().size() - 1);
        gMapsDestination = String.format(Locale.US, gMapsDestination, endingCheckpoint.getLatitude(), endingCheckpoint.getLongitude(), getGMapsFormatDestination(trip));
        return gMapsDestination;
    }

    private String getGMapsFormatDestination(Trip trip) {
        String endDestination;

        // Unlike the label, this treats an empty end location like a null one and falls back to
        // the description.
        if(trip.getEndLocation() != null && !trip.getEndLocation().isEmpty()) {
            endDestination = trip.getEndLocation();
        }
        else {
            endDestination = trip.getDescription();
        }

        return endDestination;
    }

    private List<Trip> getTenLatestRecentTrips() {
        // Trips are taken in the order storage returns them, so which ten count as latest depends
        // on that order.
        List<Trip> allTrips = tripStorage.getAllTripsWithAssociations();

        // Take all trips when there are at most 10, otherwise only the first 10
        int endingIndex = allTrips.size();

        if(allTrips.size() > 10) {
            endingIndex = 10;
        }

        return allTrips.subList(0, endingIndex);
    }
}

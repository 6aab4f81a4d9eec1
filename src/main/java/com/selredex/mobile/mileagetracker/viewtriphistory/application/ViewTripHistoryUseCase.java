/*
 * Drives the trip history screen. Refreshing reads the saved filter, applies it to all trips
 * loaded without associations and passes the result to the presenter. The shortcut refresh methods
 * change the stored filter and save it before refreshing, so the choice also applies to later
 * refreshes. Deleting logs an analytics event and then removes the trip. Merging loads trips with
 * associations, saves one merged trip, deletes the originals and refreshes.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.application;

import com.selredex.mobile.lib.logger.data.AnalyticsLoggerKt;
import com.selredex.mobile.lib.logger.data.LoggerFactory;
import com.selredex.mobile.lib.logger.domain.AppBehaviorLogEvent;
import com.selredex.mobile.lib.logger.domain.LogCtrl;
import com.selredex.mobile.lib.logger.domain.LogModule;
import com.selredex.mobile.lib.logger.domain.Logger;
import com.selredex.mobile.lib.mileagetracker.domain.trip.ITripStorage;
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip;
import com.selredex.mobile.mileagetracker.viewtriphistory.models.TripFilter;
import com.selredex.mobile.mileagetracker.viewtriphistory.service.MergeTripsService;
import com.selredex.mobile.mileagetracker.viewtriphistory.storage.TripFilterStorage;

import java.util.ArrayList;
import java.util.List;

@LogCtrl(module = LogModule.MILEAGE_TRACKER)
public class ViewTripHistoryUseCase {

    private Logger logger = LoggerFactory.getLogger(ViewTripHistoryUseCase.class);

    private ViewTripHistoryPresenter presenter;
    private ITripStorage tripStorage;
    private MergeTripsService mergeTripsService;
    private TripFilterStorage tripFilterStorage;

    public ViewTripHistoryUseCase(ViewTripHistoryPresenter presenter, ITripStorage tripStorage, MergeTripsService mergeTripsService, TripFilterStorage tripFilterStorage) {
        this.presenter = presenter;
        this.tripStorage = tripStorage;
        this.mergeTripsService = mergeTripsService;
        this.tripFilterStorage = tripFilterStorage;
    }

    public void refreshTripList() {
        TripFilter filter = tripFilterStorage.getTripFilter();
        List<Trip> tripListWithoutAssociations = tripStorage.getAllTripsWithoutAssociations();
        List<Trip> filteredTripList = filter.filterTrips(tripListWithoutAssociations);
        // The time-frame flag comes from a second read of the stored filter, not from the filter
        // object used to select the trips.
        boolean filteringByTimeFrame = tripFilterStorage.getTripFilter().isFilteringByTimeFrame();

        presenter.refreshTripsList(filteredTripList, filteringByTimeFrame);
    }

    public void refreshListWithUnsyncedBusinessTrips() {
        TripFilter tripFilter = this.tripFilterStorage.getTripFilter();
        // Asks for unsynced, completed trips; other stored filter settings such as the time frame
        // are kept.
        tripFilter.setDesiredSynced(false);
        tripFilter.setDesiredCompleted(true);
        this.tripFilterStorage.saveTripFilter(tripFilter);
        refreshTripList();
    }
    public void refreshListWithFinishedTrips() {
        TripFilter tripFilter = this.tripFilterStorage.getTripFilter();
        // Only the completed flag is set, so a synced preference saved earlier stays in effect.
        tripFilter.setDesiredCompleted(true);
        this.tripFilterStorage.saveTripFilter(tripFilter);
        refreshTripList();
    }

    /**
     * The list is not refreshed here, unlike after a merge.
     */
    public void deleteTrip(String tripId) {
        // The event is logged before the deletion, so it is recorded even if the delete then
        // throws.
        AnalyticsLoggerKt.atAnalytics(logger).log(new AppBehaviorLogEvent.MileageTracker.deleteTrip(tripId));

        tripStorage.deleteTripById(tripId);
    }

    /**
     *
     * @param tripIdList: List of trip ids
     */
    public void mergeTrips(List<String> tripIdList) {
        List<Trip> tripsToMerge = new ArrayList<>();
        for (String tripId : tripIdList) {
            Trip trip = tripStorage.findTripWithAssociations(tripId);
            tripsToMerge.add(trip);
        }
        // Fewer than two trips, for example a single selected id, skips the merge, but the list is
        // still refreshed below.
        if (tripsToMerge.size() >= 2) {
            // Merge the selected trips
            Trip mergedTrip = mergeTripsService.mergeTrips(tripsToMerge);

            // Save merged trip
            tripStorage.saveTrip(mergedTrip);

            // Log
            AnalyticsLoggerKt.atAnalytics(logger).log(new AppBehaviorLogEvent.MileageTracker.mergedTrips(
                        mergedTrip.getId(),
                        getListOfTripIdsAsString(tripsToMerge)));

            // Delete trips that were merged
            for (Trip tripToDelete : tripsToMerge) {
                // Originals are removed only after the merged trip has been saved, so a save that
                // throws leaves them in place.
                tripStorage.deleteTrip(tripToDelete);
            }
        }
        refreshTripList();
    }

    /**
     * Joins ids with a comma and a space: ids a, b and c give "a, b, c". The separator is empty
     * only before the first id, and an empty list gives an empty string.
     */
    private String getListOfTripIdsAsString(List<Trip> tripsToMerge) {
        StringBuilder stringBuilder = new StringBuilder();
        String separator = "";
        for (Trip tripToMerge: tripsToMerge){
            stringBuilder.append(separator).
                    append(tripToMerge.getId());
            separator = ", ";

        }
        return stringBuilder.toString();
    }
}

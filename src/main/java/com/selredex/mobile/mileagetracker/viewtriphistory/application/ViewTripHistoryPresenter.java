package com.selredex.mobile.mileagetracker.viewtriphistory.application;

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip;

import java.util.List;

/**
 * The view side of trip history, driven by the use case.
 */
public interface ViewTripHistoryPresenter {

    /**
     * Refreshes the underlying adapter with data
     * @param trips The items that will be display in the list
     * @param filteringByTimeFrame Indicates whether the trip filter is filtering by time frame
     */
    void refreshTripsList(List<Trip> trips, boolean filteringByTimeFrame);

    /**
     * Enables or disables the delete button
     * @param buttonEnabled if true, will ensure the delete button is enabled
     */
    void setDeleteButtonEnabled(boolean buttonEnabled);

    /**
     * Enables or disables the merge button
     * @param buttonEnabled if true, will ensure the merge button is enabled
     */
    void setMergeButtonEnabled(boolean buttonEnabled);

    /**
     * Enables or disables the sync button
     * @param buttonEnabled if true, will ensure the sync button is enabled
     */
    void setSyncButtonEnabled(boolean buttonEnabled);
}

/*
 * Receives the built list of recent destinations for display; RecentDestinationUseCase calls it
 * once per refresh.
 */
package com.selredex.mobile.mileagetracker.recentdestinations.application;

import com.selredex.mobile.mileagetracker.recentdestinations.models.RecentDestination;

import java.util.List;

public interface RecentDestinationActivityPresenter {
    void displayRecentDestinations(List<RecentDestination> destinations);
}

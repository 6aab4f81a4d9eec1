package com.selredex.mobile.mileagetracker.datastorage;

import com.selredex.mobile.mileagetracker.models.TripAlert;

import java.util.List;

/**
 * Persistence for trip alerts, replaced or wiped as a whole set.
 */
public interface ITripAlertStorage {

    List<TripAlert> getAllTripAlerts();

    void saveTripAlert(TripAlert tripAlert);

    void deleteAllTripAlerts();
}

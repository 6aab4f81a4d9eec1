/*
 * Storage contract for trip alerts: read all stored alerts, save one alert, or delete every alert.
 */
package com.selredex.mobile.lib.mileagetracker.domain.trip;

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.TripAlert;

import java.util.List;

public interface ITripAlertStorage {

    List<TripAlert> getAllTripAlerts();

    void saveTripAlert(TripAlert tripAlert);

    void deleteAllTripAlerts();
}

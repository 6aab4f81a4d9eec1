/*
 * Storage contract for trips: find one by id or list them all, each with or without associated
 * data, save a trip, and delete by id or by instance.
 */
package com.selredex.mobile.lib.mileagetracker.domain.trip;

import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip;

import java.util.List;

public interface ITripStorage {

    Trip findTripWithoutAssociations(String id);

    Trip findTripWithAssociations(String id);

    List<Trip> getAllTripsWithoutAssociations();

    List<Trip> getAllTripsWithAssociations();

    void saveTrip(Trip trip);

    void deleteTripById(String id);

    void deleteTrip(Trip trip);
}

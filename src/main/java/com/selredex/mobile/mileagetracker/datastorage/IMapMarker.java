/*
 * Drawing contract for a map: start a route at a point, extend it point by point or draw a whole
 * path, place start and destination markers, and clear the map.
 */
package com.selredex.mobile.mileagetracker.datastorage;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public interface IMapMarker {
    void setPenLocation(double latitude, double longitude);

    void drawToPoint(double latitude, double longitude);

    void clear();

    void drawTotalPath(List<LatLng> latLngList, boolean shouldMoveCurrentLocation);

    void mapDestinationMarker(double latitude, double longitude);

    void mapStartMarker(double latitude, double longitude);
}

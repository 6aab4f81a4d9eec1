/*
 * Draws a trip route and its start and destination markers on a Google Map obtained from a map
 * fragment. The map arrives asynchronously, so until the ready callback stores it, the route
 * methods only build up the polyline and skip drawing and camera moves. setPenLocation starts a
 * new blue polyline, drawToPoint appends a point and draws the line again, and drawTotalPath
 * replaces the line with a full list of points. All lines and markers go onto the single stored
 * map, and clear removes them from it.
 */
package com.selredex.mobile.mileagetracker.datastorage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.List;

public class MapMarker implements IMapMarker {

    private MarkerOptions marker;
    /**
     * Route currently being built. setPenLocation and drawTotalPath replace it, and drawToPoint
     * extends it.
     */
    private PolylineOptions polylineOptions;
    /**
     * Stays null until the map fragment's ready callback runs. Route drawing and camera moves
     * check it before they use the map.
     */
    private GoogleMap googleMap;
    private Context context;

    public MapMarker(Context context, SupportMapFragment mapView) {
        this.context = context;
        marker = new MarkerOptions();
        polylineOptions = new PolylineOptions();

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                enableMapServices(googleMap);
            }
        });
    }

    @Override
    public void setPenLocation(double lat, double lon) {
        // The line is replaced rather than extended, so each new pen position starts a separate
        // route with this point as its first vertex.
        polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.BLUE).width(5).add(new LatLng(lat, lon));
        zoomToCurrentLocation(new LatLng(lat, lon));
    }

    @Override
    public void drawToPoint(double lat, double lon) {
        polylineOptions.add(new LatLng(lat, lon));
        // Each call adds the whole polyline built so far as a map line. Points collected before
        // the map was ready therefore appear with the first draw after it.
        if (isGoogleMapInitialized()) googleMap.addPolyline(polylineOptions);
        zoomToCurrentLocation(new LatLng(lat, lon));
    }

    @Override
    public void clear() {
        if (googleMap != null) {
            googleMap.clear();
        }
    }

    @Override
    public void drawTotalPath(List<LatLng> allLocations, boolean shouldZoom) {
        // An empty list returns before the current polyline is replaced. Otherwise the camera goes
        // to the last point in the list.
        if (allLocations.size() == 0) return;
        polylineOptions = new PolylineOptions();
        polylineOptions.color(Color.BLUE).width(5);
        polylineOptions.addAll(allLocations);
        if (isGoogleMapInitialized()) googleMap.addPolyline(polylineOptions);
        if (shouldZoom) zoomToCurrentLocation(allLocations.get(allLocations.size() - 1));
    }

    private void enableMapServices(GoogleMap mMap) {
        googleMap = mMap;

        // The map is stored first either way. Zoom controls, the compass and the my-location layer
        // are enabled only when at least one of the fine and coarse location permissions is
        // granted.
        if (checkLocationPermission(context)) return;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.setMyLocationEnabled(true);
    }

    private void zoomToCurrentLocation(LatLng location) {
        if (isGoogleMapInitialized()) {
            // Animates to the point at a fixed zoom of 16.2 rather than jumping to it.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 16.2f));
        }
    }

    @Override
    public void mapDestinationMarker(double lat, double lon) {
        marker = new MarkerOptions();
        // Hue 0 gives the destination a red marker, and the start marker uses hue 180 (cyan), so
        // the two ends of a trip look different.
        marker.position(new LatLng(lat, lon))
                .title("Destination")
                .icon(BitmapDescriptorFactory.defaultMarker(0f));
        googleMap.addMarker(marker);
    }

    @Override
    public void mapStartMarker(double lat, double lon) {
        marker = new MarkerOptions();
        marker.position(new LatLng(lat, lon))
                .title("Starting Point")
                .icon(BitmapDescriptorFactory.defaultMarker(180f));
        googleMap.addMarker(marker);
    }

    private static boolean checkLocationPermission(Context context) {
        // Returns true only when both the fine and the coarse location permission are denied, so
        // granting either one counts as permitted.
        return (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
    }

    private boolean isGoogleMapInitialized() {
        return googleMap != null;
    }
}

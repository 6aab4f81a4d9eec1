// STAND-IN for the device's geocoding backend (not the real one): android.location.Geocoder answers
// reverse look-ups from the small table of places below, the nearest one within about 1 km.
package stubs.location;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderStandIn {
    /** latitude, longitude, address line */
    private static final Object[][] PLACES = {
            {40.7128, -74.0060, "City Hall, New York, NY 10007"},
            {40.7484, -73.9857, "350 Fifth Avenue, New York, NY 10118"},
            {40.7580, -73.9855, "Times Square, New York, NY 10036"},
            {40.7061, -74.0087, "11 Wall Street, New York, NY 10005"},
    };
    private static final double MAX_DEGREES = 0.01;

    @Implementation
    protected static boolean isPresent() {
        // This is always true, whereas Geocoder.isPresent reports whether a geocoding backend
        // exists.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        Object[] nearest = null;
        double best = MAX_DEGREES;
        for (Object[] place : PLACES) {
            double d = Math.hypot((double) place[0] - latitude, (double) place[1] - longitude);
            if (d <= best) { best = d; nearest = place; }
        }
        if (nearest != null && maxResults > 0) {
            Address address = new Address(Locale.getDefault());
            address.setLatitude((double) nearest[0]);
            address.setLongitude((double) nearest[1]);
            address.setAddressLine(0, (String) nearest[2]);
            found.add(address);
        }
        return found;
    }
}

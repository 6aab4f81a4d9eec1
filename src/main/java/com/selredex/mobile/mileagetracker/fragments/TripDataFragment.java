/*
 * Displays a trip's date, distance and duration. onCreateView only inflates the layout, and
 * setDetails must be called later to fill it in. setDetails finds its text views through the host
 * activity rather than this fragment's own view, so the host must be a BaseActivity whose layout
 * contains those ids. The distance unit and number formatting follow the injected
 * MileageTrackerUnitsStorage and the activity's locale.
 */
package com.selredex.mobile.mileagetracker.fragments;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selredex.mobile.lib.appinfo.resourceprovider.ResourceProviderManagerKt;
import com.selredex.mobile.lib.appinfo.resourceprovider.data.ResourceProvider;
import com.selredex.mobile.lib.mileagetracker.data.measurements.DistanceKt;
import com.selredex.mobile.lib.mileagetracker.domain.tracking.MileageTrackerUnitsStorage;
import com.selredex.mobile.lib.mileagetracker.domain.trip.model.Trip;
import com.selredex.mobile.lib.util.activity.BaseActivity;
import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.mileagetracker.viewtriphistory.helper.FormatTripDurationHelper;

import java.text.DateFormat;
import java.util.Locale;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

@AndroidEntryPoint(Fragment.class)
public class TripDataFragment extends Hilt_TripDataFragment {

    /**
     * Hilt assigns this through TripDataFragment_MembersInjector; it stays null until injection,
     * and setDetails needs it.
     */
    @Inject
    public MileageTrackerUnitsStorage mileageTrackerUnitsStorage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_trip_data, container, false);
    }

    public void setDetails(Trip trip) {
        final FragmentActivity activity = getActivity();
        final ResourceProvider resourceProvider = ResourceProviderManagerKt.getResourceProvider(this);
        boolean isImperialUnits = mileageTrackerUnitsStorage.isImperialUnits();
        // The cast requires the host to be a BaseActivity; this locale drives the date, number and
        // duration formatting below.
        Locale locale = ((BaseActivity) activity).getLocale();

        TextView tDate = ((TextView) activity.findViewById(R.id.tDate));
        TextView distance = ((TextView) activity.findViewById(R.id.distance));
        TextView distanceUnit = ((TextView) activity.findViewById(R.id.distanceUnit));
        TextView tDuration = ((TextView) activity.findViewById(R.id.duration));

        // Date
        DateFormat shortMediumDateFormat = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        // SHORT style gives the locale's compact numeric date for the trip's start time.
        tDate.setText(shortMediumDateFormat.format(trip.getStartTime()));
        tDate.setContentDescription(resourceProvider.getString(com.selredex.mobile.lib.mileagetracker.R.string.mt_date_a11y_label));

        // Distance
        distance.setText(String.format(locale, "%,.2f", DistanceKt.getMiles(trip.getTotalMileage()).toDisplay(isImperialUnits)));
        // The distance above comes from the trip mileage in miles, passed through toDisplay with
        // the imperial flag and formatted with grouping and two decimals, so 1234.567 shows as
        // 1,234.57 in an English locale; the unit label follows the same flag.
        distanceUnit.setText(isImperialUnits ? com.selredex.mobile.lib.mileagetracker.R.string.mt_miles : com.selredex.mobile.lib.mileagetracker.R.string.kilometers);
        distance.setContentDescription(resourceProvider.getString(com.selredex.mobile.lib.mileagetracker.R.string.mt_distance_a11y_label));

        // Time
        String timeFormat = getContext() != null ? FormatTripDurationHelper.getTimeInShortFormat(trip.getDurationInSeconds(), locale, getContext()) : null;
        // timeFormat is null when the fragment has no context, and setText with null leaves the
        // field empty.
        tDuration.setText(timeFormat);
        tDuration.setContentDescription(resourceProvider.getString(com.selredex.mobile.lib.mileagetracker.R.string.mt_duration_a11y_label));

        // AutoSize
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The text shrinks uniformly between 10 and 18 dp in 1 dp steps so a long duration
            // fits. The platform method needs API 26, and the compat call covers older versions.
            tDuration.setAutoSizeTextTypeUniformWithConfiguration(10, 18, 1, TypedValue.COMPLEX_UNIT_DIP);
        } else {
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(tDuration, 10, 18, 1, TypedValue.COMPLEX_UNIT_DIP);
        }
    }
}

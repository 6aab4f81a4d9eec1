/*
 * Holds the views of one trip row in a recycler list. The views are looked up by id once, when the
 * holder is built, and binding code then reuses them through the getters.
 */
package com.selredex.mobile.mileagetracker.viewtriphistory.viewholder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selredex.mobile.mileagetracker.R;

public class TripDetailsViewHolder extends RecyclerView.ViewHolder {
    private TextView textTripDescription;
    private TextView textTripDuration;
    private TextView textTripTotalMileage;
    private TextView textTripStartDate;
    private ImageSwitcher syncWarning;
    private CheckBox checkBox;
    private RelativeLayout viewForeground;
    private View divider;

    /**
     * Each lookup is cast to the expected widget type, so a view with that id of another type
     * throws a ClassCastException here, while a missing id leaves the field null.
     */
    public TripDetailsViewHolder(View view) {
        super(view);
        textTripDescription = (TextView) view.findViewById(R.id.description);
        textTripDuration = (TextView) view.findViewById(R.id.duration);
        textTripTotalMileage = (TextView) view.findViewById(R.id.totalMileage);
        textTripStartDate = (TextView) view.findViewById(R.id.startDate);
        syncWarning = (ImageSwitcher) view.findViewById(R.id.syncWarning);
        checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        viewForeground = (RelativeLayout) view.findViewById(R.id.tripDetailsLayout);
        divider = view.findViewById(R.id.lineDivider);
    }

    public TextView getTextTripDescription() {
        return textTripDescription;
    }

    public TextView getTextTripDuration() {
        return textTripDuration;
    }

    public TextView getTextTripTotalMileage() {
        return textTripTotalMileage;
    }

    public TextView getTextTripStartDate() {
        return textTripStartDate;
    }

    public ImageSwitcher getSyncWarning() {
        return syncWarning;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    /**
     * Returns the foreground row layout, found under the trip details layout id rather than an id
     * of its own name.
     */
    public RelativeLayout getLayout() {
        return viewForeground;
    }

    public View getDivider() {
        return divider;
    }

}

/*
 * Fills list rows with each RecentDestination's label. Rows are inflated from the layout resource
 * given to the constructor, and a recycled row is reused when one is passed in.
 */
package com.selredex.mobile.mileagetracker.recentdestinations.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.mileagetracker.recentdestinations.models.RecentDestination;

import java.util.List;

public class RecentDestinationAdapter extends ArrayAdapter<RecentDestination> {

    /**
     * The row layout inflated in getView; it must contain a TextView with the recentDestination
     * id.
     */
    private int resourceId;

    public RecentDestinationAdapter(Context context, int textViewResourceId, List<RecentDestination> recentDestinations) {
        super(context, textViewResourceId, recentDestinations);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled convertView already has the layout, so only
        // its text is replaced.
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
        }

        RecentDestination recentDestination = getItem(position);

        TextView description = (TextView) convertView.findViewById(R.id.recentDestination);
        description.setText(recentDestination.getRecentDestination());

        return convertView;
    }
}

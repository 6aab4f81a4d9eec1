/*
 * Holds the title, description and watch-button views of one help-video row. They are looked up
 * once when the row is created, so each bind can reuse them. The ids must exist in the row layout,
 * or the getters return null.
 */
package com.selredex.mobile.mileagetracker.helpmenu.plugin.ui.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selredex.mobile.mileagetracker.R;

public class HelpMenuViewHolder extends RecyclerView.ViewHolder {

    private TextView title;
    private TextView description;
    private Button watchVideoButton;

    public HelpMenuViewHolder(View v) {
        super(v);

        title = (TextView) v.findViewById(R.id.videoTitle);
        description = (TextView) v.findViewById(R.id.videoDescription);
        watchVideoButton = (Button) v.findViewById(R.id.watchVideo);
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getDescription() {
        return description;
    }

    public Button getWatchVideoButton() {
        return watchVideoButton;
    }

}

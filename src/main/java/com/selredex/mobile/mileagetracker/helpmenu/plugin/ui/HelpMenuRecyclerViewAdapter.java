/*
 * Binds HelpVideo items to rows that each show a title, a description and a watch button. A click
 * on the button starts HelpVideoActivity with the video's URL under the "url" extra, which that
 * activity reads to load the page. The list is held by reference, so later changes to it show up
 * only once the adapter is notified.
 */
package com.selredex.mobile.mileagetracker.helpmenu.plugin.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.mileagetracker.helpmenu.application.models.HelpVideo;
import com.selredex.mobile.mileagetracker.helpmenu.plugin.ui.viewholder.HelpMenuViewHolder;

import java.util.List;

public class HelpMenuRecyclerViewAdapter extends RecyclerView.Adapter<HelpMenuViewHolder> {

    private List<HelpVideo> items;
    private Context context;

    /**
     * The context starts activities from row clicks, so it must be able to launch
     * HelpVideoActivity; HelpMenuActivity passes itself.
     */
    HelpMenuRecyclerViewAdapter(List<HelpVideo> items, Context context){
        this.items = items;
        this.context = context;
    }

    @Override
    public HelpMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recylcer_view_help_video_details, parent, false);
        HelpMenuViewHolder helpMenuViewHolder = new HelpMenuViewHolder(view);
        return helpMenuViewHolder;
    }

    @Override
    public void onBindViewHolder(HelpMenuViewHolder holder, int position) {
        final HelpVideo helpVideo = items.get(position);
        holder.getTitle().setText(helpVideo.getTitle());
        holder.getDescription().setText(helpVideo.getDescription());
        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a recycled row always opens its current video.
        holder.getWatchVideoButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpMenuRecyclerViewAdapter.this.context, HelpVideoActivity.class);
                intent.putExtra("url", helpVideo.getUrl());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

/*
 * Shows login tips in a list where tips flagged as headers render as plain headings and the rest
 * as collapsible entries. The view type chosen per position decides which layout is inflated, and
 * a holder stored on each row caches view lookups so recycled rows are rebound without searching
 * again. Content rows start collapsed each time they are bound, and tapping the header area
 * toggles the body text and arrow icon.
 */
package com.selredex.mobile.help.logintips.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selredex.mobile.help.R;
import com.selredex.mobile.help.logintips.domain.model.LoginTip;

import java.util.List;

public class LoginTipsListAdapter extends ArrayAdapter<LoginTip> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CONTENT = 1;

    LayoutInflater inflater;
    /**
     * Same list handed to the ArrayAdapter base, read directly here for item lookups.
     */
    List<LoginTip> loginTips;

    public LoginTipsListAdapter(Context context, List<LoginTip> loginTips) {
        super(context, R.layout.login_tip_entry, loginTips);
        inflater = LayoutInflater.from(context);
        this.loginTips = loginTips;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder;
        // Example: a tip with isHeader true at position 0 yields 0 and gets the header layout; a
        // content tip at position 1 yields 1 and gets the entry layout.
        int type = getItemViewType(position);
        if (row == null) {
            // getItemViewType returns only 0 or 1, so row is always set before the holder is made.
            switch (type) {
                case TYPE_HEADER:
                    row = inflater.inflate(R.layout.login_tip_header, null, false);
                    break;
                case TYPE_CONTENT:
                    row = inflater.inflate(R.layout.login_tip_entry, null, false);
                    break;
            }
            holder = new ViewHolder(row);
            row.setTag(holder);
        } else {
            // A recycled row already matches this position's type, because the list recycles by
            // view type, so its stored holder fits.
            holder = (ViewHolder) row.getTag();
        }
        // Runs for both types, so both layouts need an itemHeader view.
        holder.getHeaderView().setText(loginTips.get(position).getHeader());

        if (type == TYPE_CONTENT) {
            holder.getContentView().setText(loginTips.get(position).getContentText());
            holder.getContentView().setVisibility(View.GONE);
            holder.getShowHideButtonView().setImageResource(R.drawable.ic_expand_more_black_24dp);
            // Each bind replaces the previous listener, so the click acts on the holder for this
            // row.
            holder.getItemHeaderContainer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Visibility is kept on the recycled view rather than per item, and is reset
                    // to collapsed whenever the row is bound.
                    if (holder.getContentView().getVisibility() == View.GONE) {
                        holder.getContentView().setVisibility(View.VISIBLE);
                        holder.getShowHideButtonView().setImageResource(R.drawable.ic_expand_less_black_24dp);
                    } else {
                        holder.getContentView().setVisibility(View.GONE);
                        holder.getShowHideButtonView().setImageResource(R.drawable.ic_expand_more_black_24dp);
                    }
                }
            });
        }


        return row;
    }

    @Override
    public int getItemViewType(int position) {
        if (loginTips.get(position).isHeader()) {
            return TYPE_HEADER;
        } else {
            return TYPE_CONTENT;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of distinct values from getItemViewType, otherwise recycling could
        // hand back a row with the wrong layout.
        return 2;
    }


    /**
     * Lookups are lazy: a header row never asks for the content, button or container, so those
     * fields stay null there.
     */
    private class ViewHolder {
        private TextView header = null;
        private TextView content = null;
        private ImageView showHideButton = null;
        private View itemHeaderContainer = null;
        private View row = null;

        public ViewHolder(View row) {
            this.row = row;
        }

        public TextView getHeaderView() {
            if (header == null) {
                header = row.findViewById(R.id.itemHeader);
            }
            return header;
        }

        public TextView getContentView() {
            if (content == null) {
                content = (TextView) row.findViewById(R.id.itemContent);
            }
            return content;
        }

        public ImageView getShowHideButtonView() {
            if (showHideButton == null) {
                showHideButton = (ImageView) row.findViewById(R.id.showHide);
            }
            return showHideButton;
        }

        public View getItemHeaderContainer() {
            if (itemHeaderContainer == null) {
                itemHeaderContainer = (View) row.findViewById(R.id.itemHeaderContainer);
            }
            return itemHeaderContainer;
        }
    }
}

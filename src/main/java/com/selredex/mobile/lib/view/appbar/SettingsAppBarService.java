/*
 * Turns a support ActionBar into a settings-style bar with a centered custom title view, a left
 * chevron as the up indicator with an accessibility label, and a primary-color background. The
 * constructor stores the bar, activity and title, then runs setup once, so all the work happens at
 * construction.
 */
package com.selredex.mobile.lib.view.appbar;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.content.res.AppCompatResources;

import com.selredex.mobile.lib.view.R;

/**
 * Settings specific app bar service. Not generic, does a lot.
 */
public class SettingsAppBarService {


    public SettingsAppBarService(ActionBar actionBar, Activity activity, String title) {
        // With a null ActionBar nothing is stored or set up, so the fields stay null and the
        // instance does nothing.
        if (actionBar != null) {
            this.actionBar = actionBar;
            this.activity = activity;
            this.title = title;
            setup();
        }

    }

    private void setup() {
        // This replaces every display flag with DISPLAY_SHOW_CUSTOM, so setDisplayHomeAsUpEnabled
        // must come after this call or its flag would be cleared.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The view is inflated without a parent, so the layout's root params are dropped; the
        // explicit params below supply wrap-content width, full height and centering.
        View view = activity.getLayoutInflater().inflate(R.layout.app_bar_centered_title, null);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT,
                Gravity.CENTER
        );

        final TextView viewById = view.findViewById(R.id.actionbar_textview);
        viewById.setText(title);

        actionBar.setCustomView(view, params);

        actionBar.setDisplayHomeAsUpEnabled(true);

        final Drawable upArrow = AppCompatResources.getDrawable(
                activity,
                com.selredex.mobile.lib.resources.R.drawable.ic_baseline_chevron_left_24
        );

        actionBar.setBackgroundDrawable(
                new ColorDrawable(activity.getColor(com.selredex.mobile.lib.resources.R.color.colorPrimary))
        );

        actionBar.setHomeAsUpIndicator(upArrow);
        actionBar.setHomeActionContentDescription(
                activity.getResources().getString(com.selredex.mobile.lib.resources.R.string.settings_back_button_a11y_label)
        );
    }

    private ActionBar actionBar;
    private Activity activity;
    private String title;
}

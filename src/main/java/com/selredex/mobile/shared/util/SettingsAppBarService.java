/*
 * Sets up the given action bar as soon as it is constructed: the home button is shown as up, and
 * its indicator is replaced with a back-arrow drawable from the shared resources.
 */
package com.selredex.mobile.shared.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;

import com.selredex.mobile.shared.R;

public class SettingsAppBarService {

    private ActionBar actionBar;
    private Activity activity;

    public SettingsAppBarService(ActionBar actionBar, Activity activity){
        this.actionBar = actionBar;
        this.activity = activity;
        this.setup();
    }

    private void setup(){
        actionBar.setDisplayHomeAsUpEnabled(true);
        Drawable back = activity.getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        actionBar.setHomeAsUpIndicator(back);
    }
}

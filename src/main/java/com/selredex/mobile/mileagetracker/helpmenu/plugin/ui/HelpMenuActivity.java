/*
 * Shows a scrollable list of help videos built from three parallel string-array resources (titles,
 * descriptions and links), with each index forming one HelpVideo. The list goes to
 * HelpMenuRecyclerViewAdapter in a vertical LinearLayoutManager, and tapping a row's button there
 * opens the video screen. EssLauncherService styles the action bar with a back-button
 * accessibility label and the primary color, and its setup runs last, after the list is wired.
 */
package com.selredex.mobile.mileagetracker.helpmenu.plugin.ui;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selredex.mobile.lib.networkbanner.interfaces.OfflineCompatible;
import com.selredex.mobile.mileagetracker.R;
import com.selredex.mobile.mileagetracker.helpmenu.application.models.HelpVideo;
import com.selredex.mobile.mileagetracker.service.EssLauncherService;

import java.util.ArrayList;
import java.util.List;

public class HelpMenuActivity extends AppCompatActivity implements OfflineCompatible {

    RecyclerView helpVideosRecyclerView;
    RecyclerView.Adapter helpVideosAdapter;
    RecyclerView.LayoutManager layoutManager;

    List<HelpVideo> helpVideoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_menu);

        helpVideosRecyclerView = findViewById(R.id.helpVideosView);
        helpVideosRecyclerView.setHasFixedSize(false);
        // Nested scrolling is turned off, so the list does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        helpVideosRecyclerView.setNestedScrollingEnabled(false);

        EssLauncherService essLauncherService = new EssLauncherService(getSupportActionBar(),
                getString(com.selredex.mobile.lib.resources.R.string.settings_back_button_a11y_label),
                new ColorDrawable(getColor(com.selredex.mobile.lib.resources.R.color.colorPrimary)));

        Resources resources = getResources();
        String[] helpVideoTitles = resources.getStringArray(R.array.help_video_titles);
        String[] helpVideoDescriptions = resources.getStringArray(R.array.help_video_descriptions);
        String[] helpVideoLinks = resources.getStringArray(R.array.help_video_links);

        helpVideoList = new ArrayList<>();
        // The loop length comes from the titles array, so the descriptions and links arrays need
        // at least as many entries; a shorter one throws ArrayIndexOutOfBoundsException, and extra
        // entries are ignored.
        for (int i = 0; i < helpVideoTitles.length; i++) {
            helpVideoList.add(new HelpVideo(helpVideoTitles[i], helpVideoDescriptions[i], helpVideoLinks[i]));
        }

        helpVideosRecyclerView.setHasFixedSize(false);
        layoutManager = new LinearLayoutManager(this);
        helpVideosRecyclerView.setLayoutManager(layoutManager);
        helpVideosAdapter = new HelpMenuRecyclerViewAdapter(helpVideoList, this);
        helpVideosRecyclerView.setAdapter(helpVideosAdapter);

        essLauncherService.setup();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Has the single-View signature used by layout click handlers; it finishes the activity,
     * leaving this screen.
     */
    public void goBack(View view) {
        super.finish();
    }
}

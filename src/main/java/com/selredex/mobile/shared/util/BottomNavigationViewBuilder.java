package com.selredex.mobile.shared.util;

import android.app.Activity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selredex.mobile.shared.R;

/**
 * buildBottomNavigationView must run before any other method, otherwise the field is null and they
 * throw.
 */
public class BottomNavigationViewBuilder {
    private BottomNavigationView bottomNavigationView;

    public void buildBottomNavigationView(Activity activity){
        // The activity layout must contain a view with the id bottomNavigationView.
        bottomNavigationView = activity.findViewById(R.id.bottomNavigationView);
    }

    public void buildMenuItems(int id, int tabId, int order, int itemTextId, int itemTabIconId){
        // The order argument sets the item's position among the menu entries.
        bottomNavigationView.getMenu().
                add(id, tabId, order, itemTextId).setIcon(itemTabIconId);
    }

    public void setNavigationItemListener(BottomNavigationView.OnNavigationItemSelectedListener onNavigationItemSelectedListener){
        bottomNavigationView.setOnNavigationItemSelectedListener(onNavigationItemSelectedListener);
    }

    public void setSelectedItem(int itemId){
        bottomNavigationView.setSelectedItemId(itemId);
    }
}

/*
 * Holds the views of bottom_nav_layout: inflate creates the layout and passes it to bind, which
 * finds the BottomNavigationView by id and wraps it together with the root.
 */
package com.selredex.mobile.lib.resources.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selredex.mobile.lib.resources.R;

/**
 * View binding for bottom_nav_layout (the bottom bar a screen includes) with a FrameLayout root.
 */
public final class BottomNavLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final BottomNavigationView bottomNavigationView;

  private BottomNavLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull BottomNavigationView bottomNavigationView) {
    this.rootView = rootView;
    this.bottomNavigationView = bottomNavigationView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the root gets the parent's layout params without being
    // added; it is added by hand below only when asked.
    View root = inflater.inflate(R.layout.bottom_nav_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomNavLayoutBinding bind(@NonNull View rootView) {
    int id = R.id.bottomNavigationView;
    // Searches below the root, not the root itself.
    BottomNavigationView bottomNavigationView = ViewBindings.findChildViewById(rootView, id);
    if (bottomNavigationView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      // A layout without this id fails here, naming the missing resource, rather than later
      // through a null view.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast needs the layout's root to be a FrameLayout.
    return new BottomNavLayoutBinding((FrameLayout) rootView, bottomNavigationView);
  }
}

/*
 * Binds the activity_trip_history layout to typed fields. inflate builds the view tree and passes
 * it to bind. bind finds the bottom navigation include and the tripHistoryLayout Compose view by
 * id and wraps the include in its own BottomNavLayoutBinding. It throws a NullPointerException
 * naming the first view that is missing.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.resources.databinding.BottomNavLayoutBinding;
import com.selredex.mobile.mileagetracker.R;

public final class ActivityTripHistoryBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final BottomNavLayoutBinding bottomNavigationViewTripHistory;

  public final ComposeView tripHistoryLayout;

  private ActivityTripHistoryBinding(ConstraintLayout rootView,
      BottomNavLayoutBinding bottomNavigationViewTripHistory,
      ComposeView tripHistoryLayout) {
    this.rootView = rootView;
    this.bottomNavigationViewTripHistory = bottomNavigationViewTripHistory;
    this.tripHistoryLayout = tripHistoryLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityTripHistoryBinding inflate(LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  public static ActivityTripHistoryBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the new root instead of the parent.
    // Attaching is done afterwards by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_trip_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTripHistoryBinding bind(View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.bottomNavigationViewTripHistory;
      View bottomNavigationViewTripHistory = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationViewTripHistory == null) {
        break missingId;
      }
      // The include is bound before tripHistoryLayout is looked up, so an include with missing
      // children fails inside BottomNavLayoutBinding.bind before this check.
      BottomNavLayoutBinding binding_bottomNavigationViewTripHistory = BottomNavLayoutBinding.bind(bottomNavigationViewTripHistory);

      id = R.id.tripHistoryLayout;
      ComposeView tripHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (tripHistoryLayout == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so any other root type throws ClassCastException.
      return new ActivityTripHistoryBinding((ConstraintLayout) rootView,
          binding_bottomNavigationViewTripHistory, tripHistoryLayout);
    }
    // The id left in id is the one that failed; its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_recent_destinations layout to typed fields. inflate creates the view tree and
 * hands it to bind, which looks up the bottom navigation include and the Compose view by id. bind
 * throws with the missing resource name if either view is absent. The ConstraintLayout root is
 * exposed both by getRoot and by recentDestinationsLayout, which are the same object.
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

public final class ActivityRecentDestinationsBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final BottomNavLayoutBinding bottomNavViewLayout;

  public final ComposeView recentDestinationComposeView;

  public final ConstraintLayout recentDestinationsLayout;

  private ActivityRecentDestinationsBinding(ConstraintLayout rootView,
      BottomNavLayoutBinding bottomNavViewLayout,
      ComposeView recentDestinationComposeView,
      ConstraintLayout recentDestinationsLayout) {
    this.rootView = rootView;
    this.bottomNavViewLayout = bottomNavViewLayout;
    this.recentDestinationComposeView = recentDestinationComposeView;
    this.recentDestinationsLayout = recentDestinationsLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityRecentDestinationsBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attach, the root gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  public static ActivityRecentDestinationsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand, so bind always receives the
    // inflated root rather than the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recent_destinations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRecentDestinationsBinding bind(View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.bottomNavViewLayout;
      View bottomNavViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavViewLayout == null) {
        break missingId;
      }
      // The include is wrapped before the Compose view is checked, so a broken include fails
      // inside BottomNavLayoutBinding.bind first.
      BottomNavLayoutBinding binding_bottomNavViewLayout = BottomNavLayoutBinding.bind(bottomNavViewLayout);

      id = R.id.recentDestinationComposeView;
      ComposeView recentDestinationComposeView = ViewBindings.findChildViewById(rootView, id);
      if (recentDestinationComposeView == null) {
        break missingId;
      }

      // The layout root itself is this field, so a root that is not a ConstraintLayout throws
      // ClassCastException.
      ConstraintLayout recentDestinationsLayout = (ConstraintLayout) rootView;

      return new ActivityRecentDestinationsBinding((ConstraintLayout) rootView,
          binding_bottomNavViewLayout, recentDestinationComposeView, recentDestinationsLayout);
    }
    // getResourceName turns the failing id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

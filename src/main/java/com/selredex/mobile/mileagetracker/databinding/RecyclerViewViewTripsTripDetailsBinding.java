/*
 * Binds the trip-history row layout, whose only view is a ComposeView that the row's composable is
 * set into. Both inflate overloads go through bind, which casts the root, so the layout root must
 * be a ComposeView or the cast throws.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import com.selredex.mobile.mileagetracker.R;

/**
 * View binding for recycler_view_view_trips_trip_details, whose root is the row's ComposeView.
 */
public final class RecyclerViewViewTripsTripDetailsBinding implements ViewBinding {
  @NonNull
  private final ComposeView rootView;
  @NonNull
  public final ComposeView tripDetailsComposeView;

  private RecyclerViewViewTripsTripDetailsBinding(@NonNull ComposeView rootView) {
    this.rootView = rootView;
    // The root is itself the named view, so both fields hold the same object.
    this.tripDetailsComposeView = rootView;
  }

  @Override
  @NonNull
  public ComposeView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewViewTripsTripDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewViewTripsTripDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. Adding is done below, so bind always gets the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.recycler_view_view_trips_trip_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewViewTripsTripDetailsBinding bind(@NonNull View rootView) {
    // Java callers can still pass null despite the annotation, so null fails here with the
    // parameter's name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new RecyclerViewViewTripsTripDetailsBinding((ComposeView) rootView);
  }
}

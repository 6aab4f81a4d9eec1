/*
 * Binds the trip list layout to typed references. inflate builds the view tree from
 * R.layout.fragment_trip_list, and bind looks up each of six required child views by ID and wraps
 * them, with the root, in an immutable holder. Callers reach the views through the public final
 * fields and the root through getRoot. A lookup that finds no view stops binding and throws, so a
 * returned binding always has every field set.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderImageView;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;
import com.selredex.mobile.mileagetracker.R;

public final class FragmentTripListBinding implements ViewBinding {
  /**
   * The inflated or given root, returned by getRoot; bind casts it to FrameLayout, so a root of
   * another type fails there with a ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ResourceProviderImageView imageViewNoTrips;

  @NonNull
  public final ResourceProviderAppCompatButton newTripButton;

  @NonNull
  public final ConstraintLayout noTripsLayout;

  @NonNull
  public final NestedScrollView noTripsScrollView;

  @NonNull
  public final ResourceProviderTextView textViewNoTripsTitle;

  @NonNull
  public final RecyclerView tripsRecyclerView;

  private FragmentTripListBinding(@NonNull FrameLayout rootView,
      @NonNull ResourceProviderImageView imageViewNoTrips,
      @NonNull ResourceProviderAppCompatButton newTripButton,
      @NonNull ConstraintLayout noTripsLayout, @NonNull NestedScrollView noTripsScrollView,
      @NonNull ResourceProviderTextView textViewNoTripsTitle,
      @NonNull RecyclerView tripsRecyclerView) {
    this.rootView = rootView;
    this.imageViewNoTrips = imageViewNoTrips;
    this.newTripButton = newTripButton;
    this.noTripsLayout = noTripsLayout;
    this.noTripsScrollView = noTripsScrollView;
    this.textViewNoTripsTitle = textViewNoTripsTitle;
    this.tripsRecyclerView = tripsRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the new tree is returned detached and the
    // parent is never touched.
    return inflate(inflater, /* parent= */ null, /* attachToParent= */ false);
  }

  @NonNull
  public static FragmentTripListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which is the view bind needs; attaching is then done by hand, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_trip_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripListBinding bind(@NonNull View rootView) {
    // Holds the ID of the view being looked up, so after a break out of the labelled block it
    // names the one that was missing.
    int id;
    missingId: {
      id = R.id.imageViewNoTrips;
      ResourceProviderImageView imageViewNoTrips = ViewBindings.findChildViewById(rootView, id);
      if (imageViewNoTrips == null) {
        break missingId;
      }

      id = R.id.newTripButton;
      ResourceProviderAppCompatButton newTripButton = ViewBindings.findChildViewById(rootView, id);
      if (newTripButton == null) {
        break missingId;
      }

      id = R.id.noTripsLayout;
      ConstraintLayout noTripsLayout = ViewBindings.findChildViewById(rootView, id);
      if (noTripsLayout == null) {
        break missingId;
      }

      id = R.id.noTripsScrollView;
      NestedScrollView noTripsScrollView = ViewBindings.findChildViewById(rootView, id);
      if (noTripsScrollView == null) {
        break missingId;
      }

      id = R.id.textViewNoTripsTitle;
      ResourceProviderTextView textViewNoTripsTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewNoTripsTitle == null) {
        break missingId;
      }

      id = R.id.tripsRecyclerView;
      RecyclerView tripsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tripsRecyclerView == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view.
      return new FragmentTripListBinding((FrameLayout) rootView, imageViewNoTrips, newTripButton,
          noTripsLayout, noTripsScrollView, textViewNoTripsTitle, tripsRecyclerView);
    }
    // For example, if no view with R.id.newTripButton exists, id still holds that value here and
    // the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

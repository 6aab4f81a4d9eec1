/*
 * View binding for the capturing_indicator layout, holding its root ConstraintLayout plus two
 * child layouts and a Guideline found by id. CheckScanFragmentBinding calls bind on an included
 * view to build this as a nested binding, and inflate can also create the tree itself. Lookups run
 * in a fixed order, and the first missing view aborts with a NullPointerException naming its
 * resource.
 */
package com.selredex.mobile.feature.directdeposit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.feature.directdeposit.R;

public final class CapturingIndicatorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout accountProgressLayout;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout routingProgressLayout;

  private CapturingIndicatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountProgressLayout, @NonNull Guideline guideline,
      @NonNull ConstraintLayout routingProgressLayout) {
    this.rootView = rootView;
    this.accountProgressLayout = accountProgressLayout;
    this.guideline = guideline;
    this.routingProgressLayout = routingProgressLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CapturingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CapturingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used here to compute layout params. The root is attached by hand below, so
    // the returned view is always the layout root.
    View root = inflater.inflate(R.layout.capturing_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CapturingIndicatorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in the order accountProgressLayout, guideline, routingProgressLayout. For
    // example, if guideline is absent, id holds R.id.guideline when the block is left, that name
    // is reported, and routingProgressLayout is never searched.
    missingId: {
      id = R.id.accountProgressLayout;
      ConstraintLayout accountProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountProgressLayout == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.routingProgressLayout;
      ConstraintLayout routingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (routingProgressLayout == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; another root type throws
      // ClassCastException here.
      return new CapturingIndicatorBinding((ConstraintLayout) rootView, accountProgressLayout,
          guideline, routingProgressLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

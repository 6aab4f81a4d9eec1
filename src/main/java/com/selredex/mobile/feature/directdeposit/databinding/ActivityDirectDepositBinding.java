/*
 * View binding for the activity_direct_deposit layout. inflate builds the view tree and passes its
 * root to bind. bind finds the single FragmentContainerView child by id and wraps it together with
 * the root ConstraintLayout. If the child is absent, bind throws a NullPointerException naming the
 * missing resource instead of returning a partial binding.
 */
package com.selredex.mobile.feature.directdeposit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.feature.directdeposit.R;

public final class ActivityDirectDepositBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView checkScanningNavHostFragment;

  private ActivityDirectDepositBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView checkScanningNavHostFragment) {
    this.rootView = rootView;
    this.checkScanningNavHostFragment = checkScanningNavHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDirectDepositBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDirectDepositBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root, which bind then casts. Attaching
    // is done by hand afterwards. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_direct_deposit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDirectDepositBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block to the error path below, with id still holding the
    // id that was not found.
    missingId: {
      id = R.id.checkScanningNavHostFragment;
      FragmentContainerView checkScanningNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (checkScanningNavHostFragment == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityDirectDepositBinding((ConstraintLayout) rootView,
          checkScanningNavHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

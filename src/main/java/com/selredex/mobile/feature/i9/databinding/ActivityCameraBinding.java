/*
 * Wraps the activity_camera layout, a ConstraintLayout root with no child views exposed, behind
 * the ViewBinding interface. Both inflate overloads end in bind, and callers reach the root only
 * through getRoot.
 */
package com.selredex.mobile.feature.i9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.selredex.mobile.feature.i9.R;

public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityCameraBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while never attaching lets the inflater build the root's layout params from
    // the parent; attaching, if asked, happens afterwards.
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // There are no child lookups here to dereference rootView, so this check is what stops a null
    // root from being accepted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityCameraBinding((ConstraintLayout) rootView);
  }
}

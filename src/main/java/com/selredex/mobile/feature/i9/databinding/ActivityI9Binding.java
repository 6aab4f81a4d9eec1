/*
 * Inflates or binds the activity_i9 layout and exposes its ConstraintLayout root plus the
 * i9NavHostFragment container. Both inflate overloads funnel into bind, which resolves the
 * container by ID and only then builds the binding. A layout lacking that view therefore fails at
 * bind time rather than on first use.
 */
package com.selredex.mobile.feature.i9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.feature.i9.R;

public final class ActivityI9Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fragment container found by R.id.i9NavHostFragment; never null once bind returns.
   */
  @NonNull
  public final FragmentContainerView i9NavHostFragment;

  private ActivityI9Binding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView i9NavHostFragment) {
    this.rootView = rootView;
    this.i9NavHostFragment = i9NavHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityI9Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityI9Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_i9, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityI9Binding bind(@NonNull View rootView) {
    int id = R.id.i9NavHostFragment;
    FragmentContainerView i9NavHostFragment = ViewBindings.findChildViewById(rootView, id);
    // Reports the absent view by its resource name rather than a bare integer ID, so the message
    // names R.id.i9NavHostFragment's entry.
    if (i9NavHostFragment == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    return new ActivityI9Binding((ConstraintLayout) rootView, i9NavHostFragment);
  }
}

/*
 * Binds the preferred login method layout to a typed holder for its root ConstraintLayout and its
 * radio group. inflate loads the layout and passes the root to bind, which looks up the single
 * radio group by id and throws if it is absent. The root must be a ConstraintLayout, or the cast
 * in bind fails.
 */
package com.selredex.mobile.settings.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.settings.R;

public final class PreferredLoginMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup preferredLoginMethodGroup;

  private PreferredLoginMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup preferredLoginMethodGroup) {
    this.rootView = rootView;
    this.preferredLoginMethodGroup = preferredLoginMethodGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferredLoginMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferredLoginMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that a given parent still supplies the layout
    // parameters while bind receives the layout's own root. With attachToParent true and a null
    // parent, addView fails.
    View root = inflater.inflate(R.layout.preferred_login_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferredLoginMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.preferred_login_method_group;
      RadioGroup preferredLoginMethodGroup = ViewBindings.findChildViewById(rootView, id);
      if (preferredLoginMethodGroup == null) {
        break missingId;
      }

      return new PreferredLoginMethodBinding((ConstraintLayout) rootView,
          preferredLoginMethodGroup);
    }
    // id still holds the id whose lookup failed, so the message names the missing view by its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

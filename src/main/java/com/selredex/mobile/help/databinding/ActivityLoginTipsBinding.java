/*
 * Wraps the inflated login-tips layout and exposes its views as typed fields. Both inflate methods
 * end in bind, and bind can also take an existing view; it looks up each required child by ID and
 * builds the binding only when all of them are found. The root view is a LinearLayout and is
 * returned both by getRoot and as the loginTipsView field, so the layout's root must be that
 * LinearLayout.
 */
package com.selredex.mobile.help.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.help.R;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;

public final class ActivityLoginTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final ListView loginTipsListView;

  @NonNull
  public final LinearLayout loginTipsView;

  @NonNull
  public final RelativeLayout loginTipsViewHeader;

  @NonNull
  public final ResourceProviderTextView textView6;

  private ActivityLoginTipsBinding(@NonNull LinearLayout rootView, @NonNull ImageView backArrow,
      @NonNull ListView loginTipsListView, @NonNull LinearLayout loginTipsView,
      @NonNull RelativeLayout loginTipsViewHeader, @NonNull ResourceProviderTextView textView6) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.loginTipsListView = loginTipsListView;
    this.loginTipsView = loginTipsView;
    this.loginTipsViewHeader = loginTipsViewHeader;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView does the attaching instead, so the
    // root is added to parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginTipsBinding bind(@NonNull View rootView) {
    // Tracks the id of the view currently looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.backArrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.loginTipsListView;
      ListView loginTipsListView = ViewBindings.findChildViewById(rootView, id);
      if (loginTipsListView == null) {
        break missingId;
      }

      // No lookup happens here because the root itself is loginTipsView, so this step cannot fail
      // and leaves id unchanged.
      LinearLayout loginTipsView = (LinearLayout) rootView;

      id = R.id.loginTipsViewHeader;
      RelativeLayout loginTipsViewHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginTipsViewHeader == null) {
        break missingId;
      }

      id = R.id.textView6;
      ResourceProviderTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      return new ActivityLoginTipsBinding((LinearLayout) rootView, backArrow, loginTipsListView,
          loginTipsView, loginTipsViewHeader, textView6);
    }
    // This is reached only through a break, with id still holding the lookup that returned null.
    // For example, if backArrow is found but loginTipsListView is not, the message names the
    // loginTipsListView resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

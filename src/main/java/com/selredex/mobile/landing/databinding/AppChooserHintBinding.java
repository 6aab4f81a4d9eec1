/*
 * Gives typed access to the views of the app chooser hint layout. Both inflate overloads inflate
 * R.layout.app_chooser_hint, optionally add it to a parent, then pass the root to bind. bind looks
 * up each required child by id in a fixed order and stops at the first one it cannot find,
 * throwing a NullPointerException that names that id. The fields are set once in the private
 * constructor and never change, so they stay tied to the one view tree they were found in.
 */
package com.selredex.mobile.landing.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.landing.R;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderImageView;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;

public final class AppChooserHintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ResourceProviderAppCompatButton accountManageButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final ResourceProviderTextView dismiss;

  /**
   * Not a child lookup: bind passes the cast root here, so layout_2 and rootView are the same
   * object.
   */
  @NonNull
  public final ConstraintLayout layout_2;

  @NonNull
  public final CardView manageAccountHintCard;

  @NonNull
  public final ResourceProviderTextView message;

  @NonNull
  public final ResourceProviderImageView selredexLogo;

  @NonNull
  public final ResourceProviderTextView title;

  private AppChooserHintBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResourceProviderAppCompatButton accountManageButton,
      @NonNull ImageView background, @NonNull ResourceProviderTextView dismiss,
      @NonNull ConstraintLayout layout_2, @NonNull CardView manageAccountHintCard,
      @NonNull ResourceProviderTextView message, @NonNull ResourceProviderImageView selredexLogo,
      @NonNull ResourceProviderTextView title) {
    this.rootView = rootView;
    this.accountManageButton = accountManageButton;
    this.background = background;
    this.dismiss = dismiss;
    this.layout_2 = layout_2;
    this.manageAccountHintCard = manageAccountHintCard;
    this.message = message;
    this.selredexLogo = selredexLogo;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppChooserHintBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attaching, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppChooserHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes inflate return the layout's own root rather than
    // the parent, which bind needs; attaching is then done by hand.
    View root = inflater.inflate(R.layout.app_chooser_hint, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppChooserHintBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break the code below can name the view
    // that was missing.
    int id;
    // Labeled block: any failed lookup breaks out to the error path, and only a run where every
    // view is found returns from inside.
    missingId: {
      id = R.id.accountManageButton;
      ResourceProviderAppCompatButton accountManageButton = ViewBindings.findChildViewById(rootView, id);
      if (accountManageButton == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.dismiss;
      ResourceProviderTextView dismiss = ViewBindings.findChildViewById(rootView, id);
      if (dismiss == null) {
        break missingId;
      }

      // Cast only, with no id lookup, so it never takes the missing-id path; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout layout_2 = (ConstraintLayout) rootView;

      id = R.id.manageAccountHintCard;
      CardView manageAccountHintCard = ViewBindings.findChildViewById(rootView, id);
      if (manageAccountHintCard == null) {
        break missingId;
      }

      id = R.id.message;
      ResourceProviderTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.selredexLogo;
      ResourceProviderImageView selredexLogo = ViewBindings.findChildViewById(rootView, id);
      if (selredexLogo == null) {
        break missingId;
      }

      id = R.id.title;
      ResourceProviderTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AppChooserHintBinding((ConstraintLayout) rootView, accountManageButton,
          background, dismiss, layout_2, manageAccountHintCard, message, selredexLogo, title);
    }
    // For example, if only the message view is absent, the first three lookups succeed and id is
    // R.id.message here, so the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

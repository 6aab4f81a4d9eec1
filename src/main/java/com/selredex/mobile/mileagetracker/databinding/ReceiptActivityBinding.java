/*
 * Holds typed references to the root ScrollView and the two action buttons of the receipt_activity
 * layout. Both inflate overloads build the view tree and pass its root to bind, which looks up
 * each required child by id and fails with a NullPointerException naming the first id it cannot
 * find. getRoot returns the ScrollView so a host can set it as its content.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatButton;
import com.selredex.mobile.mileagetracker.R;

public final class ReceiptActivityBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ResourceProviderAppCompatButton receiptNegativeActionButton;

  @NonNull
  public final Button receiptPositiveActionButton;

  private ReceiptActivityBinding(@NonNull ScrollView rootView,
      @NonNull ResourceProviderAppCompatButton receiptNegativeActionButton,
      @NonNull Button receiptPositiveActionButton) {
    this.rootView = rootView;
    this.receiptNegativeActionButton = receiptNegativeActionButton;
    this.receiptPositiveActionButton = receiptPositiveActionButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReceiptActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReceiptActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and the root is added by hand only when requested;
    // with attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.receipt_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReceiptActivityBinding bind(@NonNull View rootView) {
    // Keeps the id of the last lookup so that, after a break out of the labeled block, the error
    // message can name the view that was not found.
    int id;
    // Each break leaves the block with id set to the missing view; the constructor is reached only
    // when both buttons are found.
    missingId: {
      id = R.id.receiptNegativeActionButton;
      ResourceProviderAppCompatButton receiptNegativeActionButton = ViewBindings.findChildViewById(rootView, id);
      if (receiptNegativeActionButton == null) {
        break missingId;
      }

      id = R.id.receiptPositiveActionButton;
      Button receiptPositiveActionButton = ViewBindings.findChildViewById(rootView, id);
      if (receiptPositiveActionButton == null) {
        break missingId;
      }

      // The cast requires the given root to be a ScrollView; any other root type throws
      // ClassCastException.
      return new ReceiptActivityBinding((ScrollView) rootView, receiptNegativeActionButton,
          receiptPositiveActionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

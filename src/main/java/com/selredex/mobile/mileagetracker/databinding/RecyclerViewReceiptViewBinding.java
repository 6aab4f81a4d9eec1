/*
 * Binds the receipt row layout to typed view references for its card, its description text and its
 * image view. inflate loads the layout and hands the root to bind. bind looks up each child by id
 * and wraps the three children with the root in one immutable holder. bind checks the ids in a
 * fixed order and stops at the first one it cannot find. The root must be a LinearLayout, or the
 * cast in bind fails.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderImageView;
import com.selredex.mobile.mileagetracker.R;

public final class RecyclerViewReceiptViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView receiptCardView;

  @NonNull
  public final TextView receiptCardViewDescription;

  @NonNull
  public final ResourceProviderImageView receiptImageCardView;

  private RecyclerViewReceiptViewBinding(@NonNull LinearLayout rootView,
      @NonNull CardView receiptCardView, @NonNull TextView receiptCardViewDescription,
      @NonNull ResourceProviderImageView receiptImageCardView) {
    this.rootView = rootView;
    this.receiptCardView = receiptCardView;
    this.receiptCardViewDescription = receiptCardViewDescription;
    this.receiptImageCardView = receiptImageCardView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewReceiptViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewReceiptViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is the layout's own root; a
    // given parent still supplies the layout parameters. With attachToParent true the root is
    // added afterwards, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.recycler_view_receipt_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewReceiptViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the id that failed,
    // so one throw serves all three checks; for example, if the description view is absent, id
    // equals R.id.receiptCardViewDescription when the message is built.
    missingId: {
      id = R.id.receiptCardView;
      CardView receiptCardView = ViewBindings.findChildViewById(rootView, id);
      if (receiptCardView == null) {
        break missingId;
      }

      id = R.id.receiptCardViewDescription;
      TextView receiptCardViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (receiptCardViewDescription == null) {
        break missingId;
      }

      id = R.id.receiptImageCardView;
      ResourceProviderImageView receiptImageCardView = ViewBindings.findChildViewById(rootView, id);
      if (receiptImageCardView == null) {
        break missingId;
      }

      return new RecyclerViewReceiptViewBinding((LinearLayout) rootView, receiptCardView,
          receiptCardViewDescription, receiptImageCardView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

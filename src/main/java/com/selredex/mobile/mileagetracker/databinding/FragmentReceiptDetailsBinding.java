/*
 * Binds the fragment_receipt_details layout: a ConstraintLayout root with a receipt image, amount
 * and description edit fields with their labels, a title, a cancel image and the replaceImage and
 * tapToExpand text views. A caller inflates it or passes an existing tree to bind, which finds all
 * ten ids in order and throws NullPointerException naming the first one absent, so no instance is
 * built with a null field. getRoot returns the same root that bind received, cast to
 * ConstraintLayout.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatEditText;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderImageView;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;
import com.selredex.mobile.mileagetracker.R;

public final class FragmentReceiptDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This class attaches no listeners to cancelReceiptAction or receiptImage; callers set up any
   * behavior through these fields.
   */
  @NonNull
  public final ResourceProviderImageView cancelReceiptAction;

  /**
   * Typed as plain View, so any view class under R.id.lineDivider passes.
   */
  @NonNull
  public final View lineDivider;

  @NonNull
  public final ResourceProviderTextView receiptActionTitle;

  /**
   * receiptAmount and receiptDescription are edit fields; the binding only holds the views, so
   * callers read and validate their text.
   */
  @NonNull
  public final ResourceProviderAppCompatEditText receiptAmount;

  @NonNull
  public final ResourceProviderTextView receiptAmountLabel;

  @NonNull
  public final ResourceProviderAppCompatEditText receiptDescription;

  @NonNull
  public final ResourceProviderTextView receiptDescriptionLabel;

  @NonNull
  public final ResourceProviderImageView receiptImage;

  @NonNull
  public final ResourceProviderTextView replaceImage;

  @NonNull
  public final ResourceProviderTextView tapToExpand;

  /**
   * Private, so bind is the only path that creates instances, and it does so after every reference
   * has been checked for null.
   */
  private FragmentReceiptDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResourceProviderImageView cancelReceiptAction, @NonNull View lineDivider,
      @NonNull ResourceProviderTextView receiptActionTitle,
      @NonNull ResourceProviderAppCompatEditText receiptAmount,
      @NonNull ResourceProviderTextView receiptAmountLabel,
      @NonNull ResourceProviderAppCompatEditText receiptDescription,
      @NonNull ResourceProviderTextView receiptDescriptionLabel,
      @NonNull ResourceProviderImageView receiptImage,
      @NonNull ResourceProviderTextView replaceImage,
      @NonNull ResourceProviderTextView tapToExpand) {
    this.rootView = rootView;
    this.cancelReceiptAction = cancelReceiptAction;
    this.lineDivider = lineDivider;
    this.receiptActionTitle = receiptActionTitle;
    this.receiptAmount = receiptAmount;
    this.receiptAmountLabel = receiptAmountLabel;
    this.receiptDescription = receiptDescription;
    this.receiptDescriptionLabel = receiptDescriptionLabel;
    this.receiptImage = receiptImage;
    this.replaceImage = replaceImage;
    this.tapToExpand = tapToExpand;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root without a parent or LayoutParams, so getRoot() must be attached elsewhere
   * before it is shown.
   */
  @NonNull
  public static FragmentReceiptDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReceiptDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout root that bind expects;
    // with true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.fragment_receipt_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ConstraintLayout root, and a view found under an id but of a
   * different class than its field makes the assignment throw ClassCastException.
   */
  @NonNull
  public static FragmentReceiptDetailsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // First of ten lookups in field name order; if receiptImage and tapToExpand were both
      // absent, receiptImage is reached first and is the one named.
      id = R.id.cancelReceiptAction;
      ResourceProviderImageView cancelReceiptAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelReceiptAction == null) {
        break missingId;
      }

      id = R.id.lineDivider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.id.receiptActionTitle;
      ResourceProviderTextView receiptActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (receiptActionTitle == null) {
        break missingId;
      }

      id = R.id.receiptAmount;
      ResourceProviderAppCompatEditText receiptAmount = ViewBindings.findChildViewById(rootView, id);
      if (receiptAmount == null) {
        break missingId;
      }

      id = R.id.receiptAmountLabel;
      ResourceProviderTextView receiptAmountLabel = ViewBindings.findChildViewById(rootView, id);
      if (receiptAmountLabel == null) {
        break missingId;
      }

      id = R.id.receiptDescription;
      ResourceProviderAppCompatEditText receiptDescription = ViewBindings.findChildViewById(rootView, id);
      if (receiptDescription == null) {
        break missingId;
      }

      id = R.id.receiptDescriptionLabel;
      ResourceProviderTextView receiptDescriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (receiptDescriptionLabel == null) {
        break missingId;
      }

      id = R.id.receiptImage;
      ResourceProviderImageView receiptImage = ViewBindings.findChildViewById(rootView, id);
      if (receiptImage == null) {
        break missingId;
      }

      id = R.id.replaceImage;
      ResourceProviderTextView replaceImage = ViewBindings.findChildViewById(rootView, id);
      if (replaceImage == null) {
        break missingId;
      }

      id = R.id.tapToExpand;
      ResourceProviderTextView tapToExpand = ViewBindings.findChildViewById(rootView, id);
      if (tapToExpand == null) {
        break missingId;
      }

      return new FragmentReceiptDetailsBinding((ConstraintLayout) rootView, cancelReceiptAction,
          lineDivider, receiptActionTitle, receiptAmount, receiptAmountLabel, receiptDescription,
          receiptDescriptionLabel, receiptImage, replaceImage, tapToExpand);
    }
    // Converts the failing id to its full resource name before throwing, so the message shows
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

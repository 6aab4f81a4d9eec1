/*
 * Binds fragment_scan: a RelativeLayout root exposing viewPagerScan, pagesCountLabel,
 * receiptViewPagerOptionsCardView, guidelineDivider and four buttons. Of the buttons,
 * btnDeleteReceipt is an ImageButton and the other three are ResourceProviderAppCompatButton.
 * Callers either inflate the layout, optionally attaching it to a parent, or bind an existing
 * view. Both routes run the same eight ID lookups in declaration order and throw on the first view
 * they cannot find.
 */
package com.selredex.mobile.feature.i9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.selredex.mobile.feature.i9.R;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatButton;

public final class FragmentScanBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ResourceProviderAppCompatButton btnAddReceipt;

  @NonNull
  public final ImageButton btnDeleteReceipt;

  @NonNull
  public final ResourceProviderAppCompatButton btnEditReceipt;

  @NonNull
  public final ResourceProviderAppCompatButton btnKeepScanReceipt;

  /**
   * Found by R.id.guideline_divider; Guideline is an ordinary View subclass, so findChildViewById
   * can return it like any widget.
   */
  @NonNull
  public final Guideline guidelineDivider;

  @NonNull
  public final TextView pagesCountLabel;

  @NonNull
  public final CardView receiptViewPagerOptionsCardView;

  @NonNull
  public final ViewPager2 viewPagerScan;

  /**
   * Parameters follow field order, and bind passes them in the same order. Adding a view means
   * updating the fields, this signature, the lookup sequence and the constructor call together.
   */
  private FragmentScanBinding(@NonNull RelativeLayout rootView,
      @NonNull ResourceProviderAppCompatButton btnAddReceipt,
      @NonNull ImageButton btnDeleteReceipt, @NonNull ResourceProviderAppCompatButton btnEditReceipt,
      @NonNull ResourceProviderAppCompatButton btnKeepScanReceipt,
      @NonNull Guideline guidelineDivider, @NonNull TextView pagesCountLabel,
      @NonNull CardView receiptViewPagerOptionsCardView, @NonNull ViewPager2 viewPagerScan) {
    this.rootView = rootView;
    this.btnAddReceipt = btnAddReceipt;
    this.btnDeleteReceipt = btnDeleteReceipt;
    this.btnEditReceipt = btnEditReceipt;
    this.btnKeepScanReceipt = btnKeepScanReceipt;
    this.guidelineDivider = guidelineDivider;
    this.pagesCountLabel = pagesCountLabel;
    this.receiptViewPagerOptionsCardView = receiptViewPagerOptionsCardView;
    this.viewPagerScan = viewPagerScan;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): no parent supplies layout params, and nothing is
   * attached.
   */
  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached; a true attachToParent with a null parent then fails
    // at addView with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so the lookups below run for freshly inflated and for
    // pre-existing views alike.
    return bind(root);
  }

  @NonNull
  public static FragmentScanBinding bind(@NonNull View rootView) {
    // Checks run in this order: btnAddReceipt, btnDeleteReceipt, btnEditReceipt,
    // btnKeepScanReceipt, guideline_divider, pagesCountLabel, receiptViewPagerOptionsCardView,
    // viewPagerScan. For a layout lacking both btnEditReceipt and viewPagerScan, the thrown
    // message names only btnEditReceipt.
    int id = R.id.btnAddReceipt;
    ResourceProviderAppCompatButton btnAddReceipt = ViewBindings.findChildViewById(rootView, id);
    if (btnAddReceipt == null) {
      // getResourceName turns the int ID into its package:type/entry form, so the failure names
      // the view rather than a number.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.btnDeleteReceipt;
    // A view found at this ID but of another class fails with ClassCastException here instead of
    // at the null check.
    ImageButton btnDeleteReceipt = ViewBindings.findChildViewById(rootView, id);
    if (btnDeleteReceipt == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.btnEditReceipt;
    ResourceProviderAppCompatButton btnEditReceipt = ViewBindings.findChildViewById(rootView, id);
    if (btnEditReceipt == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.btnKeepScanReceipt;
    ResourceProviderAppCompatButton btnKeepScanReceipt = ViewBindings.findChildViewById(rootView, id);
    if (btnKeepScanReceipt == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.guideline_divider;
    Guideline guidelineDivider = ViewBindings.findChildViewById(rootView, id);
    if (guidelineDivider == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.pagesCountLabel;
    TextView pagesCountLabel = ViewBindings.findChildViewById(rootView, id);
    if (pagesCountLabel == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.receiptViewPagerOptionsCardView;
    // The options card is required like the rest; no view in this binding is optional, so every ID
    // must exist under the root.
    CardView receiptViewPagerOptionsCardView = ViewBindings.findChildViewById(rootView, id);
    if (receiptViewPagerOptionsCardView == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.viewPagerScan;
    ViewPager2 viewPagerScan = ViewBindings.findChildViewById(rootView, id);
    if (viewPagerScan == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The RelativeLayout cast runs after all eight lookups, so a root of another type fails only
    // once every child is present.
    return new FragmentScanBinding((RelativeLayout) rootView, btnAddReceipt, btnDeleteReceipt,
        btnEditReceipt, btnKeepScanReceipt, guidelineDivider, pagesCountLabel,
        receiptViewPagerOptionsCardView, viewPagerScan);
  }
}

/*
 * Binds the fragment_pdf_renderer_basic layout, a ConstraintLayout root holding a WebView,
 * previous and next buttons, a button group and a page number label, into five final fields.
 * Instances come from inflate or bind; bind checks the five ids in order and throws before
 * construction if one is missing, so every field of a built instance is non-null.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;
import com.selredex.mobile.mileagetracker.R;

public final class FragmentPdfRendererBasicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * next and previous share the ResourceProviderAppCompatButton type but have separate ids, so
   * each is checked on its own.
   */
  @NonNull
  public final ResourceProviderAppCompatButton next;

  @NonNull
  public final ResourceProviderTextView pageNumberTextView;

  @NonNull
  public final LinearLayout pagerButtonGroup;

  /**
   * Declared as WebView, so the view under R.id.pdfRendererWebView must be a WebView or a
   * subclass, or the lookup's cast fails.
   */
  @NonNull
  public final WebView pdfRendererWebView;

  @NonNull
  public final ResourceProviderAppCompatButton previous;

  private FragmentPdfRendererBasicBinding(@NonNull ConstraintLayout rootView,
      @NonNull ResourceProviderAppCompatButton next,
      @NonNull ResourceProviderTextView pageNumberTextView,
      @NonNull LinearLayout pagerButtonGroup, @NonNull WebView pdfRendererWebView,
      @NonNull ResourceProviderAppCompatButton previous) {
    this.rootView = rootView;
    this.next = next;
    this.pageNumberTextView = pageNumberTextView;
    this.pagerButtonGroup = pagerButtonGroup;
    this.pdfRendererWebView = pdfRendererWebView;
    this.previous = previous;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfRendererBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the inflater itself never attaches and
   * parent.addView is called directly.
   */
  @NonNull
  public static FragmentPdfRendererBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pdf_renderer_basic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's ConstraintLayout root; the cast happens only after all five
   * children are found.
   */
  @NonNull
  public static FragmentPdfRendererBasicBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Checked first, so when next and previous are both missing the message names next.
      id = R.id.next;
      ResourceProviderAppCompatButton next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.pageNumberTextView;
      ResourceProviderTextView pageNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (pageNumberTextView == null) {
        break missingId;
      }

      id = R.id.pagerButtonGroup;
      LinearLayout pagerButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (pagerButtonGroup == null) {
        break missingId;
      }

      id = R.id.pdfRendererWebView;
      WebView pdfRendererWebView = ViewBindings.findChildViewById(rootView, id);
      if (pdfRendererWebView == null) {
        break missingId;
      }

      id = R.id.previous;
      ResourceProviderAppCompatButton previous = ViewBindings.findChildViewById(rootView, id);
      if (previous == null) {
        break missingId;
      }

      return new FragmentPdfRendererBasicBinding((ConstraintLayout) rootView, next,
          pageNumberTextView, pagerButtonGroup, pdfRendererWebView, previous);
    }
    // id is the one that failed, and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

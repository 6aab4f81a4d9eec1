/*
 * Binds the document_imageview_row layout, a LinearLayout root holding a ZoomImageView, so callers
 * get typed access to the image view. inflate(inflater) delegates to the three-argument form with
 * no parent, which inflates detached and hands the root to bind. bind looks up documentImageView
 * and throws if the layout lacks it.
 */
package com.selredex.mobile.feature.i9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.zoom.ZoomImageView;
import com.selredex.mobile.feature.i9.R;

public final class DocumentImageviewRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ZoomImageView documentImageView;

  /**
   * Private so that instances come only from bind, which has already checked both views.
   */
  private DocumentImageviewRowBinding(@NonNull LinearLayout rootView,
      @NonNull ZoomImageView documentImageView) {
    this.rootView = rootView;
    this.documentImageView = documentImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentImageviewRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentImageviewRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.document_imageview_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentImageviewRowBinding bind(@NonNull View rootView) {
    int id = R.id.documentImageView;
    ZoomImageView documentImageView = ViewBindings.findChildViewById(rootView, id);
    if (documentImageView == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The cast assumes the root is a LinearLayout; binding any other view type throws
    // ClassCastException here, after the child lookup has succeeded.
    return new DocumentImageviewRowBinding((LinearLayout) rootView, documentImageView);
  }
}

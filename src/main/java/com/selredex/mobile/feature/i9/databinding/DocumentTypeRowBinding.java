/*
 * Binds the document_type_row layout: a LinearLayout root with one TextView, textViewDocumentType.
 * Inflation always goes through bind, so a returned binding holds both views non-null.
 */
package com.selredex.mobile.feature.i9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.feature.i9.R;

public final class DocumentTypeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved under the root by R.id.textViewDocumentType; set once and final.
   */
  @NonNull
  public final TextView textViewDocumentType;

  private DocumentTypeRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textViewDocumentType) {
    this.rootView = rootView;
    this.textViewDocumentType = textViewDocumentType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DocumentTypeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DocumentTypeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here regardless of the flag, so the layout's own root, not the parent,
    // is what comes back and is passed to bind.
    View root = inflater.inflate(R.layout.document_type_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DocumentTypeRowBinding bind(@NonNull View rootView) {
    // The ID is held in a local so the same value feeds both the lookup and the error message.
    int id = R.id.textViewDocumentType;
    TextView textViewDocumentType = ViewBindings.findChildViewById(rootView, id);
    if (textViewDocumentType == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    return new DocumentTypeRowBinding((LinearLayout) rootView, textViewDocumentType);
  }
}

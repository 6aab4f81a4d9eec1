/*
 * Binds the selredex_list_preference layout, which has the same child set as the edit-text
 * preference layout: a Guideline, a title container, title, subtitle and summary text views, and a
 * widget ImageView under a ConstraintLayout root. inflate always ends in bind. bind returns a
 * binding whose fields are never null, or throws an exception naming the first id it could not
 * find.
 */
package com.selredex.mobile.lib.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.view.R;

/**
 * A ViewBinding that operates on a selredex_list_preference.xml view.
 */
public final class SelredexListPreferenceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final ImageView widget;

  private SelredexListPreferenceBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull TextView subTitle, @NonNull TextView summary,
      @NonNull TextView title, @NonNull LinearLayout titleContainer, @NonNull ImageView widget) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.subTitle = subTitle;
    this.summary = summary;
    this.title = title;
    this.titleContainer = titleContainer;
    this.widget = widget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelredexListPreferenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelredexListPreferenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the parent only provides layout params. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.selredex_list_preference, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelredexListPreferenceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookup order sets which id gets reported. If the layout lacks both widget and
      // title_container, the error names title_container because it is checked before widget.
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guideline);
      if (guideline == null) {
        id = R.id.guideline;
        break missingId;
      }
      TextView subTitle = ViewBindings.findChildViewById(rootView, R.id.subTitle);
      if (subTitle == null) {
        id = R.id.subTitle;
        break missingId;
      }
      TextView summary = ViewBindings.findChildViewById(rootView, android.R.id.summary);
      if (summary == null) {
        id = android.R.id.summary;
        break missingId;
      }
      // The framework title id, like the framework summary id above, must appear in the layout
      // under exactly that id.
      TextView title = ViewBindings.findChildViewById(rootView, android.R.id.title);
      if (title == null) {
        id = android.R.id.title;
        break missingId;
      }
      LinearLayout titleContainer = ViewBindings.findChildViewById(rootView, R.id.title_container);
      if (titleContainer == null) {
        id = R.id.title_container;
        break missingId;
      }
      ImageView widget = ViewBindings.findChildViewById(rootView, R.id.widget);
      if (widget == null) {
        id = R.id.widget;
        break missingId;
      }
      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new SelredexListPreferenceBinding((ConstraintLayout) rootView, guideline, subTitle,
          summary, title, titleContainer, widget);
    }
    // This is reached only after a break. The numeric id becomes a resource name inside the
    // NullPointerException message, and no binding is created.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

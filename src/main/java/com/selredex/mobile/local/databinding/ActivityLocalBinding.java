/*
 * Declares the views and the viewmodel variable of activity_local for ActivityLocalBindingImpl.
 * The inflate and bind entry points always create that class with no binding component.
 */
package com.selredex.mobile.local.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.chip.Chip;
import com.google.android.material.textfield.TextInputLayout;
import com.selredex.mobile.local.R;
import com.selredex.mobile.local.ui.LocalViewModel;

/**
 * Binding of layout activity_local (variable "viewmodel"): the fields are the layout's views with
 * an id, the rest live in {@link ActivityLocalBindingImpl}.
 *
 * The layout in res is already in the form the data-binding compiler leaves in an apk (plain views,
 * bound views tagged "binding_N", the root "layout/activity_local_0"), and {@link #inflate} and
 * {@link #bind} build {@link ActivityLocalBindingImpl} directly instead of going through a
 * generated DataBinderMapper.
 */
public abstract class ActivityLocalBinding extends ViewDataBinding {
  @NonNull
  public final TextInputLayout clientIdLayout;

  @NonNull
  public final Chip defaultChip;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final CardView inputCardView;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextInputLayout urlLayout;

  @Bindable
  protected LocalViewModel mViewmodel;

  /**
   * The subclass finds the views and hands them in, and this class only stores them.
   */
  protected ActivityLocalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputLayout clientIdLayout, Chip defaultChip, Guideline guideline, CardView inputCardView,
      Button submitBtn, TextInputLayout urlLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clientIdLayout = clientIdLayout;
    this.defaultChip = defaultChip;
    this.guideline = guideline;
    this.inputCardView = inputCardView;
    this.submitBtn = submitBtn;
    this.urlLayout = urlLayout;
  }

  public abstract void setViewmodel(@Nullable LocalViewModel viewmodel);

  @Nullable
  public LocalViewModel getViewmodel() {
    return mViewmodel;
  }

  @NonNull
  public static ActivityLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no parent's layout params are applied to the root view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Always inflated unattached: with attachToRoot true, inflate returns the parent instead of
    // the layout's root, and bind needs the layout's own root view.
    View view = inflater.inflate(R.layout.activity_local, root, false);
    ActivityLocalBinding binding = bind(view);
    if (root != null && attachToRoot) {
      // Attaching happens only after binding, and only when both a parent and attachToRoot are
      // given.
      root.addView(view);
    }
    return binding;
  }

  @NonNull
  public static ActivityLocalBinding bind(@NonNull View view) {
    // Each call makes a new binding and passes a null binding component.
    return new ActivityLocalBindingImpl(null, view);
  }
}

/*
 * Binds fragment_documet_type_list, a RelativeLayout root with a toolbar, a back button, a search
 * field, a title text and the recyclerViewDocumentTypes list. Both inflate overloads end in bind,
 * which resolves the five child views one by one in a fixed order and stops at the first one it
 * cannot find. A binding returned from here therefore holds every view non-null, and its fields
 * never change after construction.
 */
package com.selredex.mobile.feature.i9.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.feature.i9.R;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatEditText;

public final class FragmentDocumetTypeListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Resolved by R.id.backButton and typed as ResourceProviderAppCompatButton, so the view at that
   * ID must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ResourceProviderAppCompatButton backButton;

  @NonNull
  public final ResourceProviderAppCompatEditText editTextSearch;

  @NonNull
  public final TextView listTitle;

  @NonNull
  public final RecyclerView recyclerViewDocumentTypes;

  @NonNull
  public final Toolbar toolbar;

  private FragmentDocumetTypeListBinding(@NonNull RelativeLayout rootView,
      @NonNull ResourceProviderAppCompatButton backButton,
      @NonNull ResourceProviderAppCompatEditText editTextSearch, @NonNull TextView listTitle,
      @NonNull RecyclerView recyclerViewDocumentTypes, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.editTextSearch = editTextSearch;
    this.listTitle = listTitle;
    this.recyclerViewDocumentTypes = recyclerViewDocumentTypes;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no parent to build layout params from, so the root's
   * layout_ attributes are not applied until the root is added somewhere.
   */
  @NonNull
  public static FragmentDocumetTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocumetTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only as a layout-params source; attachment is left to the explicit addView
    // below.
    View root = inflater.inflate(R.layout.fragment_documet_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumetTypeListBinding bind(@NonNull View rootView) {
    // Lookups run in field order: backButton, editTextSearch, listTitle,
    // recyclerViewDocumentTypes, toolbar. If both listTitle and toolbar are absent, only listTitle
    // is reported.
    int id = R.id.backButton;
    ResourceProviderAppCompatButton backButton = ViewBindings.findChildViewById(rootView, id);
    if (backButton == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.editTextSearch;
    ResourceProviderAppCompatEditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
    if (editTextSearch == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.listTitle;
    TextView listTitle = ViewBindings.findChildViewById(rootView, id);
    if (listTitle == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.recyclerViewDocumentTypes;
    RecyclerView recyclerViewDocumentTypes = ViewBindings.findChildViewById(rootView, id);
    if (recyclerViewDocumentTypes == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    id = R.id.toolbar;
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root is cast to RelativeLayout only after all five lookups pass, so a wrong root type
    // surfaces as ClassCastException rather than as an absent-view error.
    return new FragmentDocumetTypeListBinding((RelativeLayout) rootView, backButton, editTextSearch,
        listTitle, recyclerViewDocumentTypes, toolbar);
  }
}

/*
 * Binds the list_item_auto_upload_account layout, whose RelativeLayout root holds one RadioButton.
 * inflate builds the tree and passes it to bind. bind checks that the button exists before
 * wrapping both views, and a missing button raises a NullPointerException naming its resource.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.mileagetracker.R;

public final class ListItemAutoUploadAccountBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final RadioButton autoUploadAccountName;

  private ListItemAutoUploadAccountBinding(RelativeLayout rootView,
      RadioButton autoUploadAccountName) {
    this.rootView = rootView;
    this.autoUploadAccountName = autoUploadAccountName;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static ListItemAutoUploadAccountBinding inflate(LayoutInflater inflater) {
    // With no parent, the row is not attached and gets no layout parameters from a container.
    return inflate(inflater, null, false);
  }

  public static ListItemAutoUploadAccountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // inflate is called with attachToRoot false so it returns the row itself. The optional addView
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_auto_upload_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemAutoUploadAccountBinding bind(View rootView) {
    // On a missing child view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.autoUploadAccountName;
      RadioButton autoUploadAccountName = ViewBindings.findChildViewById(rootView, id);
      if (autoUploadAccountName == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so any other root type throws ClassCastException.
      return new ListItemAutoUploadAccountBinding((RelativeLayout) rootView,
          autoUploadAccountName);
    }
    // Reached only when the button lookup returned null; the message carries that id's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

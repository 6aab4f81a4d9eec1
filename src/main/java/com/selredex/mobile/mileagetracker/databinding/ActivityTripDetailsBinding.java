/*
 * Holds typed references to the views of the activity_trip_details layout, so callers can reach
 * them without repeated lookups. inflate builds the view tree and optionally attaches it. bind
 * then looks up fourteen required children by id in a fixed order, and the first one it cannot
 * find aborts binding with an exception naming that resource. Fields are final and set only by the
 * private constructor, so a binding never changes after bind returns it.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;
import com.selredex.mobile.mileagetracker.R;

public final class ActivityTripDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. It is typed RelativeLayout because bind casts the
   * given root to that type.
   */
  private final RelativeLayout rootView;

  public final LinearLayout dataDisplay;

  public final LinearLayout displayNoLocation;

  public final TextView endLocation;

  public final View lineDivider;

  public final LinearLayout mapContainer;

  public final ResourceProviderTextView pageTitle;

  public final TextView receiptsAttached;

  public final TextView startLocation;

  public final ResourceProviderTextView textView10;

  public final ResourceProviderTextView textView3;

  public final ResourceProviderTextView textView8;

  public final ResourceProviderTextView textView9;

  public final ResourceProviderTextView tripDescription;

  public final TextView tripType;

  /**
   * Private, so instances come only from bind, which passes non-null views for every argument.
   */
  private ActivityTripDetailsBinding(RelativeLayout rootView,
      LinearLayout dataDisplay, LinearLayout displayNoLocation,
      TextView endLocation, View lineDivider, LinearLayout mapContainer,
      ResourceProviderTextView pageTitle, TextView receiptsAttached,
      TextView startLocation, ResourceProviderTextView textView10,
      ResourceProviderTextView textView3, ResourceProviderTextView textView8,
      ResourceProviderTextView textView9,
      ResourceProviderTextView tripDescription, TextView tripType) {
    this.rootView = rootView;
    this.dataDisplay = dataDisplay;
    this.displayNoLocation = displayNoLocation;
    this.endLocation = endLocation;
    this.lineDivider = lineDivider;
    this.mapContainer = mapContainer;
    this.pageTitle = pageTitle;
    this.receiptsAttached = receiptsAttached;
    this.startLocation = startLocation;
    this.textView10 = textView10;
    this.textView3 = textView3;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.tripDescription = tripDescription;
    this.tripType = tripType;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout parameters are not resolved against any container
   * and the view is left detached.
   */
  public static ActivityTripDetailsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTripDetailsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is always false at inflation and done by hand below. With true, LayoutInflater
    // would return the parent instead of the inflated root, and bind needs the root.
    View root = inflater.inflate(R.layout.activity_trip_details, parent, false);
    // Attaching requires a non-null parent. With a null parent, addView cannot be called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTripDetailsBinding bind(View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id of the view
    // that was not found.
    int id;
    // Every lookup breaks out of this block on null. Reaching the return below means all fourteen
    // views were found.
    missingId: {
      id = R.id.dataDisplay;
      // A null result means no child view carries this id, which ends binding here.
      LinearLayout dataDisplay = ViewBindings.findChildViewById(rootView, id);
      if (dataDisplay == null) {
        break missingId;
      }

      id = R.id.displayNoLocation;
      LinearLayout displayNoLocation = ViewBindings.findChildViewById(rootView, id);
      if (displayNoLocation == null) {
        break missingId;
      }

      id = R.id.endLocation;
      TextView endLocation = ViewBindings.findChildViewById(rootView, id);
      if (endLocation == null) {
        break missingId;
      }

      id = R.id.lineDivider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.id.mapContainer;
      LinearLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.pageTitle;
      ResourceProviderTextView pageTitle = ViewBindings.findChildViewById(rootView, id);
      if (pageTitle == null) {
        break missingId;
      }

      id = R.id.receiptsAttached;
      TextView receiptsAttached = ViewBindings.findChildViewById(rootView, id);
      if (receiptsAttached == null) {
        break missingId;
      }

      id = R.id.startLocation;
      TextView startLocation = ViewBindings.findChildViewById(rootView, id);
      if (startLocation == null) {
        break missingId;
      }

      // The textView fields are bound purely by id, like the named views, and must also be
      // present.
      id = R.id.textView10;
      ResourceProviderTextView textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.textView3;
      ResourceProviderTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView8;
      ResourceProviderTextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textView9;
      ResourceProviderTextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      id = R.id.tripDescription;
      ResourceProviderTextView tripDescription = ViewBindings.findChildViewById(rootView, id);
      if (tripDescription == null) {
        break missingId;
      }

      id = R.id.tripType;
      TextView tripType = ViewBindings.findChildViewById(rootView, id);
      if (tripType == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout. Any other root type fails
      // here with a ClassCastException.
      return new ActivityTripDetailsBinding((RelativeLayout) rootView, dataDisplay,
          displayNoLocation, endLocation, lineDivider, mapContainer, pageTitle, receiptsAttached,
          startLocation, textView10, textView3, textView8, textView9, tripDescription, tripType);
    }
    // Example: if endLocation is absent, id still equals R.id.endLocation here, getResourceName
    // yields its full package:type/entry name, and the exception message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

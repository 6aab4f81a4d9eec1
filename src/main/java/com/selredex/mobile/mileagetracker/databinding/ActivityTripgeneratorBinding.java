/*
 * Holds typed references to the views of the activity_tripgenerator layout: labels, three count
 * inputs, buttons, a toggle and a progress bar. inflate builds the view tree with no attachment
 * during inflation, adds the root to the parent only when asked, and hands the root to bind. bind
 * looks up fourteen required children in a fixed order and stops at the first missing one with an
 * exception naming its resource. A successful bind yields an immutable binding whose ScrollView
 * root is available through getRoot.
 */
package com.selredex.mobile.mileagetracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderAppCompatEditText;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderImageButton;
import com.selredex.mobile.lib.appinfo.resourceprovider.xmlviews.ResourceProviderTextView;
import com.selredex.mobile.mileagetracker.R;

public final class ActivityTripgeneratorBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot. It is a ScrollView because bind casts the supplied root
   * to that type.
   */
  private final ScrollView rootView;

  public final ResourceProviderTextView generalNotes;

  public final View lineDivider;

  /**
   * Editable input bound from R.id.numberOfCheckpointsInput. Its text is neither read nor
   * validated in this class.
   */
  public final ResourceProviderAppCompatEditText numberOfCheckpointsInput;

  public final ResourceProviderTextView numberOfCheckpointsLabel;

  /**
   * Editable input for the receipts count. Like the other inputs, it is only bound here and holds
   * no value logic.
   */
  public final ResourceProviderAppCompatEditText numberOfReceiptsInput;

  public final ResourceProviderTextView numberOfReceiptsLabel;

  /**
   * Editable input bound from R.id.numberOfTripsInput. Parsing its content is left to the code
   * that uses this binding.
   */
  public final ResourceProviderAppCompatEditText numberOfTripsInput;

  public final ResourceProviderTextView numberOfTripsLabel;

  /**
   * Bound like any other view. Its visibility and progress are not set here, so they start as
   * declared in the layout.
   */
  public final ProgressBar progressBarTripGenerator;

  public final ResourceProviderImageButton receiptButton;

  public final ResourceProviderAppCompatButton startTimeButton;

  public final ResourceProviderAppCompatButton tripGenerateButton;

  public final ResourceProviderTextView tripGeneratorTitle;

  /**
   * AppCompat toggle button rather than a resource-provider view. Its checked state comes from the
   * layout until some caller changes it.
   */
  public final AppCompatToggleButton tripTypeButton;

  /**
   * Private, so instances come only from bind, which passes each argument only after a non-null
   * lookup.
   */
  private ActivityTripgeneratorBinding(ScrollView rootView,
      ResourceProviderTextView generalNotes, View lineDivider,
      ResourceProviderAppCompatEditText numberOfCheckpointsInput,
      ResourceProviderTextView numberOfCheckpointsLabel,
      ResourceProviderAppCompatEditText numberOfReceiptsInput,
      ResourceProviderTextView numberOfReceiptsLabel,
      ResourceProviderAppCompatEditText numberOfTripsInput,
      ResourceProviderTextView numberOfTripsLabel,
      ProgressBar progressBarTripGenerator,
      ResourceProviderImageButton receiptButton,
      ResourceProviderAppCompatButton startTimeButton,
      ResourceProviderAppCompatButton tripGenerateButton,
      ResourceProviderTextView tripGeneratorTitle,
      AppCompatToggleButton tripTypeButton) {
    this.rootView = rootView;
    this.generalNotes = generalNotes;
    this.lineDivider = lineDivider;
    this.numberOfCheckpointsInput = numberOfCheckpointsInput;
    this.numberOfCheckpointsLabel = numberOfCheckpointsLabel;
    this.numberOfReceiptsInput = numberOfReceiptsInput;
    this.numberOfReceiptsLabel = numberOfReceiptsLabel;
    this.numberOfTripsInput = numberOfTripsInput;
    this.numberOfTripsLabel = numberOfTripsLabel;
    this.progressBarTripGenerator = progressBarTripGenerator;
    this.receiptButton = receiptButton;
    this.startTimeButton = startTimeButton;
    this.tripGenerateButton = tripGenerateButton;
    this.tripGeneratorTitle = tripGeneratorTitle;
    this.tripTypeButton = tripTypeButton;
  }

  @Override
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout parameters are not resolved against a container
   * and the view stays detached.
   */
  public static ActivityTripgeneratorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityTripgeneratorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. Passing true would make LayoutInflater return the parent, so bind
    // would receive the wrong view.
    View root = inflater.inflate(R.layout.activity_tripgenerator, parent, false);
    // When attachToParent is true, parent must be non-null for addView to succeed.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityTripgeneratorBinding bind(View rootView) {
    // Declared before the labelled block so that, after a break, it still carries the id of the
    // missing view into the error path.
    int id;
    // Each null lookup breaks out of this block. Falling through to the return means every
    // required view was found.
    missingId: {
      id = R.id.generalNotes;
      // A null from findChildViewById means no child has this id, and binding stops with this id
      // recorded.
      ResourceProviderTextView generalNotes = ViewBindings.findChildViewById(rootView, id);
      if (generalNotes == null) {
        break missingId;
      }

      id = R.id.lineDivider;
      View lineDivider = ViewBindings.findChildViewById(rootView, id);
      if (lineDivider == null) {
        break missingId;
      }

      id = R.id.numberOfCheckpointsInput;
      ResourceProviderAppCompatEditText numberOfCheckpointsInput = ViewBindings.findChildViewById(rootView, id);
      if (numberOfCheckpointsInput == null) {
        break missingId;
      }

      id = R.id.numberOfCheckpointsLabel;
      ResourceProviderTextView numberOfCheckpointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberOfCheckpointsLabel == null) {
        break missingId;
      }

      id = R.id.numberOfReceiptsInput;
      ResourceProviderAppCompatEditText numberOfReceiptsInput = ViewBindings.findChildViewById(rootView, id);
      if (numberOfReceiptsInput == null) {
        break missingId;
      }

      id = R.id.numberOfReceiptsLabel;
      ResourceProviderTextView numberOfReceiptsLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberOfReceiptsLabel == null) {
        break missingId;
      }

      id = R.id.numberOfTripsInput;
      ResourceProviderAppCompatEditText numberOfTripsInput = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTripsInput == null) {
        break missingId;
      }

      id = R.id.numberOfTripsLabel;
      ResourceProviderTextView numberOfTripsLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberOfTripsLabel == null) {
        break missingId;
      }

      // Lookups follow the order of the fields. When several views are missing, only the first one
      // in this order is reported.
      id = R.id.progressBarTripGenerator;
      ProgressBar progressBarTripGenerator = ViewBindings.findChildViewById(rootView, id);
      if (progressBarTripGenerator == null) {
        break missingId;
      }

      id = R.id.receiptButton;
      ResourceProviderImageButton receiptButton = ViewBindings.findChildViewById(rootView, id);
      if (receiptButton == null) {
        break missingId;
      }

      id = R.id.startTimeButton;
      ResourceProviderAppCompatButton startTimeButton = ViewBindings.findChildViewById(rootView, id);
      if (startTimeButton == null) {
        break missingId;
      }

      id = R.id.tripGenerateButton;
      ResourceProviderAppCompatButton tripGenerateButton = ViewBindings.findChildViewById(rootView, id);
      if (tripGenerateButton == null) {
        break missingId;
      }

      id = R.id.tripGeneratorTitle;
      ResourceProviderTextView tripGeneratorTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripGeneratorTitle == null) {
        break missingId;
      }

      id = R.id.tripTypeButton;
      AppCompatToggleButton tripTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (tripTypeButton == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ScrollView. Any other root type throws
      // ClassCastException here.
      return new ActivityTripgeneratorBinding((ScrollView) rootView, generalNotes, lineDivider,
          numberOfCheckpointsInput, numberOfCheckpointsLabel, numberOfReceiptsInput,
          numberOfReceiptsLabel, numberOfTripsInput, numberOfTripsLabel, progressBarTripGenerator,
          receiptButton, startTimeButton, tripGenerateButton, tripGeneratorTitle, tripTypeButton);
    }
    // Example: if tripTypeButton is missing, id is R.id.tripTypeButton, getResourceName returns
    // its package:type/entry name, and the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers of bind and inflate see a missing view as an
    // unchecked exception and nothing forces them to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
